// Stand-in for the Xianwan offer-wall SDK (com.xianwan.sdklibrary): the offer-wall screen; without the
// service it shows what XWUtils holds.
package com.xianwan.sdklibrary.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xianwan.sdklibrary.util.XWUtils;

public class AdListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XWUtils utils = XWUtils.getInstance(this);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("appId: " + utils.getAppId() + "\nuserId: " + utils.getAppSign() + "\nmode: " + utils.getMode());
        setContentView(text);
    }
}
