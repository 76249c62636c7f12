/*
 * User center page showing the login state: an avatar, either a nickname or two prompt lines, a
 * login/profile row and an orders row. onViewCreated fetches the shared click handler, binds the
 * views and calls updateUserInfo. onUserInfoChanged re-runs that update, so the page refreshes
 * whenever the base class reports a change. Each refresh caches isLoggedIn, which decides whether
 * the top row opens the profile or the login screen.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import mmc.image.MMCImageLoader;

/**
 * 用户中心
 */
public class UserCenterFragment extends BaseLoginFragment implements
        View.OnClickListener {

    protected ImageView avatarView;

    protected TextView nameView;
    protected TextView tipView;
    protected TextView subTipView;

    protected RelativeLayout loginLayout;
    protected FrameLayout orderLayout;

    protected LoginUIHelper uiHelper;
    /**
     * Captured in onViewCreated; it can be null when no handler is registered, which onClick
     * checks for the top row.
     */
    protected ILoginMsgClick msgClickListener;

    /**
     * Starts true but is overwritten by the first updateUserInfo in onViewCreated, before any
     * click can arrive.
     */
    protected boolean isLoggedIn = true;

    @Override
    public View createView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talvavan_personal_frag, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = new LoginUIHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched before initViews and the first update, so clicks see the current handler.
        msgClickListener = LoginMsgHandler.getInstance().getMsgClick();
        setupTitle();
        initViews(view);

        // Runs after initViews because it writes to the views bound there.
        updateUserInfo();
    }

    @Override
    public void onUserInfoChanged() {
        updateUserInfo();
    }

    protected void initViews(View view) {
        loginLayout = view.findViewById(R.id.talvavan_user_center_login_layout);
        loginLayout.setOnClickListener(this);

        avatarView = view.findViewById(R.id.talvavan_user_center_img);
        nameView = view.findViewById(R.id.talvavan_user_center_name);
        tipView = view.findViewById(R.id.talvavan_user_center_tip);
        subTipView = view.findViewById(R.id.talvavan_user_center_tip2);

        orderLayout = view.findViewById(R.id.talvavan_user_center_order_layout);
        orderLayout.setOnClickListener(this);
    }

    protected void updateUserInfo() {
        isLoggedIn = LoginMsgHandler.getInstance().isLogin();

        if (isLoggedIn) {
            nameView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            subTipView.setVisibility(View.GONE);
            // Reset to the default picture first; the URL load below then replaces it with a round
            // image and uses the same default as placeholder.
            avatarView.setImageResource(R.drawable.talvavan_login_user_img);

            TalvavanUserInFo user = LoginMsgHandler.getInstance().getUserInFo();
            // With a null user the name view is visible but keeps whatever text it already had.
            if (user != null) {
                String headPic = user.getAvatar();
                if (!TextUtils.isEmpty(headPic)) {
                    MMCImageLoader.getInstance().getLoader()
                            .loadUrlImageToRound(getActivity(),
                                    avatarView, headPic, R.drawable.talvavan_login_user_img);
                }
                String name = user.getNickName();
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                } else {
                    // Fallback text meaning "no nickname set yet".
                    nameView.setText("暂未设置昵称");
                }
            }
        } else {
            // When logged out, the avatar is not reset, so it keeps its last image.
            nameView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            subTipView.setVisibility(View.VISIBLE);
        }
    }

    protected void setupTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_login_user_center);
    }

    @Override
    public void onClick(View v) {
        // Compared by reference against the views bound in initViews.
        if (v == loginLayout) {
            if (msgClickListener != null) {
                if (isLoggedIn) {
                    // Logged in opens the profile with false as its flag; logged out opens the
                    // login screen instead.
                    msgClickListener.openProfile(getActivity(), false);
                } else {
                    msgClickListener.openLogin(getActivity());
                }
            }
        } else if (v == orderLayout) {
            msgClickListener.goOrder(getActivity());
        }
    }
}
