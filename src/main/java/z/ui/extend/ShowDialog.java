/*
 * Builds dialogs on the screen that InitMainApplication reports as current, using it both as the
 * EditText's context and as the dialog's owner.
 */
package z.ui.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.CompleteFuncData;

/**
 * 在当前界面上弹出的对话框
 */
public class ShowDialog {

    /** 带输入框的对话框，确定时回调去掉首尾空格的输入 */
    public static void showEditDialog(String title, String message, String hint, final CompleteFuncData back) {
        Activity activity = InitMainApplication.getCurrentActivity();
        final EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setSingleLine(true);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button calls back; cancelling or dismissing does not.
                        // For example, input "  abc " arrives as "abc", and blank input arrives as
                        // "".
                        back.success(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
