package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.widget.TextView;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.baziyunshi.R;

/**
 * 八字学堂: the book that the school list opens with "key_book_position" (its index in
 * eightcharacter_bazi_xuetang_books). The books' texts are not part of the app.
 */
public class BazixuetangZixunActivity extends BaseMMCActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] books = getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_books);
        TextView text = new TextView(this);
        text.setId(R.id.bazi_text_content);
        text.setText(books[getIntent().getIntExtra("key_book_position", 0)]);
        setTitle(text.getText());
        setContentView(text);
    }
}
