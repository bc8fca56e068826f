/*
 * Gates entry to the app behind a one-time consent dialog, then starts the ad SDK and hands off to
 * AppActivity. On a first run, which is when the stored flag equals "0", a dialog that cannot be
 * cancelled offers two link buttons, a start button and an exit button; on any later run,
 * goto_next runs at once. On Android M and later, start leads to a storage permission check, and
 * onRequestPermissionsResult goes on to goto_next. myHandler is shared by the delayed permission
 * check and the jni_ methods, which post their work onto the thread that created it.
 */
package org.cocos2dx.javascript;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

import tgame.cc.blocks.vivo.R;

public class YhxyActivity extends Activity {
    /**
     * Created in onCreate, so it uses the main thread's looper and stays null until then; jni_
     * calls made before onCreate would fail.
     */
    Handler myHandler;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            // 当前类不是该Task的根部，那么之前启动
            // 已经启动过了，just finish()
            finish();
            // Returning skips setContentView and the dialog, so a finishing duplicate never shows
            // UI or starts the SDK.
            return;
        }
        setContentView(R.layout.yhxy_activity);

        // Must be assigned before show_yhxy_pop, because the start button later posts to it.
        myHandler = new Handler();
        show_yhxy_pop();
    }

    public void goto_next(){
        VAdConfig vivoconfig = new VAdConfig.Builder()
                .setMediaId(AppConfig.vivo_ad_app_id)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        return true;
                    }
                })
                .build();
        // The callbacks only log; the next activity starts without waiting for either of them, so
        // a failed init does not block entry.
        VivoAdManager.getInstance().init(getApplication(), vivoconfig, new VInitCallback() {
            @Override
            public void suceess() {
                Log.d("SDKInit", "sdk_test VivoAdManager suceess");
            }

            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                Log.e("SDKInit", "sdk_test VivoAdManager failed: " + vivoAdError.toString());
            }
        });
        startActivity(new Intent(YhxyActivity.this, AppActivity.class));

        // Finishing removes this gate from the back stack, so pressing back in AppActivity does
        // not return here.
        this.finish();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void show_yhxy_pop(){
        // Any value other than "0", including null (since "0".equals(null) is false), counts as
        // already consented and skips the dialog.
        if (!"0".equals(AppConfig.get_first_open_flag(this))){
            goto_next();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogNoBg);
        View dialog_view = View.inflate(this, R.layout.yhxy_pop, null);
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must press start
        // or exit.
        builder.setView(dialog_view).setCancelable(false).create();
        final AlertDialog alertDialog_pop = builder.show();

        Button yhxy = dialog_view.findViewById(R.id.btn_yhxy);
        Button yszc = dialog_view.findViewById(R.id.btn_yszc);
        Button btn_start = dialog_view.findViewById(R.id.btn_start);
        Button btn_exit = dialog_view.findViewById(R.id.btn_exit);
        Window alertDialogWindow = alertDialog_pop.getWindow();
        View decorView = alertDialogWindow.getDecorView();
        // Zero decor padding plus MATCH_PARENT width makes the dialog span the full screen width.
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = alertDialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialogWindow.setAttributes(params);

        // setFlags replaces the whole flag set with underline only, rather than adding underline
        // to the existing flags.
        yhxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yszc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_yhxy();
            }
        });

        yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_yszc();
            }
        });

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog_pop.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The 100 ms delay lets the dialog dismiss before the system permission prompt
                    // appears.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkAndRequestPermission();
                        }
                    }, 100);
                } else {
                    goto_next();
                }
                // This runs right after the branch above, before the delayed check fires; on older
                // versions it runs after goto_next has already called finish, which does not stop
                // this code.
                AppConfig.set_first_open_flag(YhxyActivity.this);
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is not saved here, so the dialog appears again on the next launch.
                alertDialog_pop.dismiss();
                YhxyActivity.this.finish();
            }
        });
    }

    /**
     * Posting through myHandler lets callers on any thread open the page on the main thread.
     */
    public void jni_open_yhxy(){
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                open_yhxy();
            }
        });
    }

    public void jni_open_yszc(){
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                open_yszc();
            }
        });
    }

    public void open_yhxy(){
        String url = "http://studio.example/yhxy.html";
        Uri uri = Uri.parse(url);
        // Any app that handles ACTION_VIEW for this URI opens it; if no app can handle it,
        // startActivity throws ActivityNotFoundException.
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    public void open_yszc(){
        String url = "http://studio.example/yszc_vivo.html";
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only the two storage permissions that are not yet granted are collected, so a partial
        // grant re-requests just the missing one.
        List<String> lackedPermission = new ArrayList<String>();
        if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            goto_next();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code matched in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty array yields true, because only an explicit PERMISSION_DENIED entry returns false.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            if (!hasAllPermissionsGranted(grantResults)) {
            }
        }
        // Reached for any request code and any grant outcome, so denying permissions still enters
        // the app.
        goto_next();
    }
}
