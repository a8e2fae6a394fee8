/*
 * Dialog base that removes the title bar and calls initView from its constructor. Subclass field
 * initializers have not run yet when initView executes, so initView must not depend on them.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

//  对话框基类, 构造时调用 initView
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // The window feature has to be requested before content is set, hence before initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    protected abstract void initView();

    public void setWidth() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void myShow() {
        show();
    }

    public void myDismiss() {
        dismiss();
    }
}
