/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: the served 3.x classic footer. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }
}
