// Stand-in for the Umetrip check-in SDK's boarding-card screen (check-in service): a plain screen naming the ticket.
package com.umetrip.umesdk.checkin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.umetrip.umesdk.data.CkiResultInfo;

public class BoardingCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CkiResultInfo info = (CkiResultInfo) getIntent().getSerializableExtra("CkiResult");
        TextView view = new TextView(this);
        view.setText("电子登机牌（值机服务替身）" + (info == null ? "" : "\n票号：" + info.getTktNo()));
        setContentView(view);
    }
}
