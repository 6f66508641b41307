// Stand-in for the Umetrip check-in SDK's cancel-check-in screen (check-in service): a plain screen naming the ticket.
package com.umetrip.umesdk.checkin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.umetrip.umesdk.data.CkiResultInfo;

public class CancelCheckActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CkiResultInfo info = (CkiResultInfo) getIntent().getSerializableExtra("CkiResult");
        TextView view = new TextView(this);
        view.setText("取消值机（值机服务替身）" + (info == null ? "" : "\n票号：" + info.getTktNo()));
        setContentView(view);
    }
}
