package oms.mmc.app.baziyunshi.dialog;

import android.app.AlertDialog;
import android.content.Context;

import oms.mmc.app.baziyunshi.R;

/**
 * Explains one term of the chart: 0 ten gods, 1 hidden stems, 2 nayin, 3 growth stages, 4 tai yuan,
 * 5 ming gong, 6 day void, 7 zodiac (R.array.eightcharacters_introduction_titles / _texts).
 */
public class BaziIntroductionDialog {

    private final Context context;
    private final AlertDialog dialog;

    public BaziIntroductionDialog(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null).create();
    }

    public void show() {
        dialog.show();
    }

    public void setIntroduction(int index) {
        dialog.setTitle(context.getResources().getStringArray(R.array.eightcharacters_introduction_titles)[index]);
        dialog.setMessage(context.getResources().getStringArray(R.array.eightcharacters_introduction_texts)[index]);
    }
}
