/* Stand-in for SmartRefreshLayout 1.x's water-drop header (com.scwang.smartrefresh), not served: the served 3.x classic header. */
package com.scwang.smartrefresh.header;

import android.content.Context;

public class WaterDropHeader extends com.scwang.smart.refresh.header.ClassicsHeader {
    public WaterDropHeader(Context context) {
        super(context);
    }
}
