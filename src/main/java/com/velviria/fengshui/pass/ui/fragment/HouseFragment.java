/*
 * Lets the user pick a floor-plan image and opens the analysis screen with it. The button starts
 * TakePhoto's picker from this fragment, and the picker's result returns through onActivityResult
 * to TakePhoto. TakePhoto then reports the chosen image to onImageReceived, since this fragment is
 * its listener.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velviria.fengshui.databinding.FragmentHouseBinding;
import com.velviria.fengshui.pass.ui.FslpHouseAnalysisActivity;
import com.velviria.fengshui.pass.utils.TakePhoto;

/**
 * 户型分析首页（fragment_house）：按钮从相册选一张户型图，交给 FslpHouseAnalysisActivity（"ext_uri"）。
 */
public class HouseFragment extends Fragment implements TakePhoto.IReceivedChangedImg {
    private TakePhoto takePhoto;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentHouseBinding binding = FragmentHouseBinding.inflate(inflater, container, false);
        // A new TakePhoto is made with each view, so the listener is set again on the instance the
        // button uses.
        takePhoto = new TakePhoto(requireContext());
        takePhoto.setReceivedChangedImgListener(this);
        binding.analysisGoButton.setOnClickListener(v -> takePhoto.pickImage(this));
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker was started from this fragment, so its result arrives here and is passed on
        // for TakePhoto to read.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageReceived(Uri uri) {
        Intent intent = new Intent(getActivity(), FslpHouseAnalysisActivity.class);
        // The Uri travels as a string under "ext_uri", and the analysis screen has to read the
        // same key.
        intent.putExtra("ext_uri", uri.toString());
        startActivity(intent);
    }
}
