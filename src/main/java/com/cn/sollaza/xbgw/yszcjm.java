/*
 * Shows the privacy consent dialog as soon as the activity is created. The dialog text has its two
 * bracketed agreement titles colored blue, set to 12 dip and made clickable, and each title opens
 * its own activity. The dialog is also widened to a fraction of the screen width. Both buttons
 * dismiss the dialog, save the isFirstRun flag in the share preferences and finish the activity;
 * accepting also reports consent to MobSDK and starts MainActivity.
 */
package com.cn.sollaza.xbgw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.MobSDK;

public class yszcjm extends Activity {

    private Context context;
    /**
     * Set to true only when the user accepts, then passed to MobSDK.
     */
    boolean privacyAgreed;

    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";

    private boolean isCheckPrivacy = false; //标记是否检查过隐私协议

    private long currentVersionCode;
    private long versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);

        showPrivacy();
    }


    private void showPrivacy() {

        PrivacyDialog dialog = new PrivacyDialog(this);
        TextView tv_privacy_tips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = dialog.findViewById(R.id.btn_enter);


        dialog.show();


        String string = getResources().getString(R.string.privacy_tips);
        String key1 = "《用户协议》";
        String key2 = "《隐私政策》";
        // Both titles must appear in privacy_tips: a missing one gives -1 and the setSpan calls
        // then throw. If the text began with 《用户协议》, index1 would be 0 and each span would cover 0
        // to 6, since the key is six characters.
        int index1 = string.indexOf(key1);
        int index2 = string.indexOf(key2);
        SpannableString spannedString = new SpannableString(string);
        ForegroundColorSpan colorSpan1 =
                new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        spannedString.setSpan(colorSpan1, index1, index1 + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan2 =
                new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        spannedString.setSpan(colorSpan2, index2, index2 + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second argument is true, so 12 is read as dip and the title size scales with screen
        // density.
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
        spannedString.setSpan(sizeSpan1, index1, index1 + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(12, true);
        spannedString.setSpan(sizeSpan2, index2, index2 + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Opens the terms screen over this one without dismissing the dialog, so going back
        // returns to it.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent(yszcjm.this, TermsActivity.class);
                startActivity(intent);

            }

            // Does not call super, so ClickableSpan's link color is not applied and the blue
            // ForegroundColorSpan shows.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        spannedString.setSpan(clickableSpan1, index1, index1 + key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent(yszcjm.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        spannedString.setSpan(clickableSpan2, index2, index2 + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // Hides the colored background a TextView draws behind a tapped link.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        // Without this movement method the ClickableSpans never receive taps.
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannedString);


        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值

        // On a 1080-pixel-wide screen this gives 864 pixels; the height is left as the dialog had
        // it.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining stores isFirstRun as true and accepting stores false; commit() writes
                // synchronously, so the value is saved before finish().
                SharedPreferences share = getSharedPreferences("share", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();//取得编辑器
                editor.putBoolean("isFirstRun", true);
                editor.commit();//提交,保存键值对
                // Finishes without starting another activity, so declining closes this screen.
                finish();
            }
        });

        // Accepting clears "isFirstRun" and reports consent to MobSDK before MainActivity starts.
        // This activity then finishes, so leaving MainActivity leaves the app.
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences share = getSharedPreferences("share", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();//取得编辑器
                editor.putBoolean("isFirstRun", false);
                editor.commit();//提交,保存键值对
                yszcjm.this.privacyAgreed = true;
                MobSDK.submitPolicyGrantResult(yszcjm.this.privacyAgreed, null);
                Intent intent = new Intent(yszcjm.this, MainActivity.class);
                startActivity(intent);
                // A toast stays on screen after finish(), so the confirmation is still seen.
                Toast.makeText(yszcjm.this, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
                finish();


            }
        });
    }


}
