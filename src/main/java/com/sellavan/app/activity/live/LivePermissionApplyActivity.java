/*
 * Collects an application for live-streaming permission: personal details typed into the form,
 * plus a photo of an identity card that must be uploaded before the form can be sent. Picking the
 * photo starts an image selector. onActivityResult previews the chosen file and hands it to a
 * background thread that prepares it, and the outcome comes back as a Message to
 * onEventMainThread. From there onImageSelected uploads the prepared file, and a later message
 * with what 3 stores the returned path in cardPicPath. submitApply then validates the fields,
 * fills applyParams and posts them. Other message codes open the status page or the login screen,
 * or show a toast.
 */
package com.sellavan.app.activity.live;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.good.GoodsDetailH5Activity;
import com.sellavan.app.net.live.AnchorRequest;
import com.sellavan.app.net.social.ImageUploadRequest;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class LivePermissionApplyActivity extends BasicActivity {
    /**
     * Passed as the last argument of both network requests.
     */
    private static final String TAG = LivePermissionApplyActivity.class.getSimpleName();
    /**
     * Created lazily by showProgress and reused; onCardPicUploaded and onUploadFailed dismiss it.
     */
    private Dialog progressDialog;
    private TextView progressMessageView;
    // 申请信息.
    EditText et_username;
    EditText et_phone_num;
    EditText et_id_cart;
    EditText et_qq_num;
    EditText et_email;
    EditText et_speciality_depict;
    ImageView iv_send_cart;
    Button btn_commit_apply;

    TextView tv_cyc_live_protocol;

    /**
     * Empty until a message 3 brings a path; submitApply refuses to send while it is still empty.
     */
    private String cardPicPath = "";
    // 申请字段.
    private Map<String, String> applyParams = new HashMap<String, String>();
    private com.sellavan.app.tool.image.ImageUploader imageUploader;
    private DisplayImageOptions displayOptions;
    private ToastHelper<LivePermissionApplyActivity> toaster;
    private View progressView = null;

    /**
     * Single click entry for the three views wired in the binding class; any other id falls
     * through to default and does nothing.
     */
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_apply:
                // 提交申请.
                submitApply();
                break;
            case R.id.iv_send_cart:
                // 身份证图片.
                pickIdCardImage();
                break;
            case R.id.tv_cyc_live_protocol:
                startActivity(GoodsDetailH5Activity.createIntent(LivePermissionApplyActivity.this,
                        "http://app.example/agreement/live_agreement.html", ""));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_permission_apply;
    }

    @Override
    protected void initTitle() {

        // No title to handle now.
    }

    @Override
    protected void initViews() {
        // 不处理.
    }

    @Override
    protected void initData() {
        toaster = new ToastHelper<LivePermissionApplyActivity>(this);
        initDisplayOptions();
    }

    /**
     * 选择身份证图片.
     */
    private void pickIdCardImage() {
        // onActivityResult checks for request code 1. The selection is limited to one image, so
        // the result list is read at index 0.
        Intent imageSelectorIntent = new Intent(this, MultiImageSelectorActivity.class);
        com.sellavan.app.tool.image.ImageIntentHelper.setSelectCount(imageSelectorIntent, 1);
        startActivityForResult(imageSelectorIntent, 1);
    }

    private void initDisplayOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = 160;
        options.outWidth = 160;
        // The loadingpic placeholder is shown while loading, for an empty or bad uri, and on
        // failure; the other settings are copied from the shared default options.
        displayOptions = new DisplayImageOptions.Builder()
                .cloneFrom(com.sellavan.app.tool.PageTracker.defaultOptions)
                .showImageOnLoading(R.drawable.loadingpic) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.loadingpic)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.loadingpic) //设置图片加载/解码过程中错误时候显示的图片
                .decodingOptions(options)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * 1700.
     */
    private void onImageSelected(Message msg) {
        // Reached from message 1700, whose obj is the path produced by uploadImageInBackground.
        // The progress dialog stays up until message 3 or a failure dismisses it.
        showProgress("正在努力上传图片。。。");
        uploadCardPic((String) msg.obj);
    }

    /**
     * 3. 身份证照片.
     */
    private void onCardPicUploaded(Message msg) {
        // Dismisses the dialog opened before the upload; a null obj leaves any earlier cardPicPath
        // in place.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (msg.obj != null) {
            cardPicPath = (String) msg.obj;
        }
    }

    /**
     * 上传身份证正本.
     */
    private void uploadCardPic(String imageAbsPath) {
        // An empty path or a file that no longer exists ends the flow through onUploadFailed
        // instead of sending a request.
        if (!"".equals(imageAbsPath)) {
            File imageFile = new File(imageAbsPath);
            if (imageFile.exists()) {
                ImageUploadRequest.create().upload("c=upload&a=uploadCardIdPic", imageFile, TAG);
            } else {
                onUploadFailed();
            }
        } else {
            onUploadFailed();
        }
    }

    private void submitApply() {
        String name = et_username.getText().toString();
        String phone = et_phone_num.getText().toString();
        String idCart = et_id_cart.getText().toString();
        String qq = et_qq_num.getText().toString();
        String email = et_email.getText().toString();
        String depict = et_speciality_depict.getText().toString();
        // Checks run in order and stop at the first empty field, so only one toast shows per tap.
        // Email is optional and is sent even when empty. The photo check sits between QQ and the
        // description, so a missing upload is reported before an empty description.
        if ("".equals(name)) {
            toaster.show("真实姓名不能为空喲~");
            return;
        }
        if ("".equals(phone)) {
            toaster.show("手机号码不能为空喲~");
            return;
        }
        if ("".equals(idCart)) {
            toaster.show("身份证号码不能为空喲~");
            return;
        }
        if ("".equals(qq)) {
            toaster.show("QQ号不能为空喲~");
            return;
        }
        if ("".equals(cardPicPath)) {
            toaster.show("请上传手持身份证图片~");
            return;
        }
        if ("".equals(depict)) {
            toaster.show("特长描述不能为空喲~");
            return;
        }

        // length counts chars: a five-character description such as abcde gives 5 and is rejected,
        // while six characters pass.
        if (6 > depict.length()) {
            toaster.show("特长描述不能少于6个汉字喲~");
            return;
        }

        if (null == applyParams) {
            applyParams = new HashMap<String, String>();
        }

        if (!applyParams.isEmpty()) {
            applyParams.clear();
        }

        applyParams.put("name", name);
        applyParams.put("phone", phone);
        applyParams.put("card_id", idCart);
        applyParams.put("qq", qq);
        applyParams.put("email", email);
        applyParams.put("card_pic", cardPicPath);
        applyParams.put("describes", depict);

        // submitting.
        AnchorRequest.getInstance().request("POST", "c=ugc&a=applyLiveAnchor", applyParams, TAG);
    }

    private void gotoLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
    }

    private void gotoApplyingPage() {
        Intent applyingIntent = new Intent(this, LiveApplyingActivity.class);
        // Status 1 makes LiveApplyingActivity show its in-progress panel; finish removes the form
        // so going back does not return to it.
        applyingIntent.putExtra("status", 1);
        startActivity(applyingIntent);
        finish();
    }

    private void onUploadFailed() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        toaster.show("哎呦，上传图片失败~");
        // Resets the preview to the add-card image, replacing the preview set in onActivityResult,
        // while cardPicPath keeps whatever it held before.
        iv_send_cart.setImageResource(R.drawable.add_id_cart);
    }

    public void uploadImageInBackground(final String absolutePath) {
        // The uploader is created on the calling thread before the worker starts, so the worker
        // never sees it as null.
        if (null == imageUploader) {
            imageUploader = new com.sellavan.app.tool.image.ImageUploader();
        }
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread. A null or empty result becomes message 1701 and a
                // usable path becomes message 1700, both handled in onEventMainThread.
                String resultPath = imageUploader.prepareImage(absolutePath);

                if (null == resultPath) {
                    resultPath = "";
                }
                if (!resultPath.isEmpty()) {
                    MessageDispatcher.getInstance().sendMessage(1700, resultPath);
                } else {
                    MessageDispatcher.getInstance().sendMessage(1701, 0);
                }
            }
        }.start();
    }

    public void showProgress(String message) {
        // The dialog and its content view are built once and reused; later calls only change the
        // text and show the dialog again.
        if (null == progressDialog || null == progressView) {
            progressView = View.inflate(this, R.layout.progress_dialog, null);
            // 提示信息
            progressMessageView = (TextView) progressView.findViewById(R.id.showmsg);

            progressDialog = new Dialog(this, R.style.dialog);
            progressDialog.setCanceledOnTouchOutside(false);

            // 是否可以按“返回键”消失
            progressDialog.setCancelable(false);

            progressDialog.show();
        }

        // A null message keeps the text from the previous call.
        if (null != message) {
            progressMessageView.setText(message);
        }
        progressDialog.setContentView(progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 图片选择.
        if (requestCode == 1) {

            //获取选择器返回的数据
            if (null == intent) {
                return;
            }
            try {
                // Any failure reading the list, such as a missing or empty select_result, is
                // caught below and only logged.
                String presentPicPath = intent.getStringArrayListExtra("select_result").get(0);

                if (null == presentPicPath || presentPicPath.isEmpty()) {
                    return;
                }

                LogUtil.log("image", presentPicPath);
                // The local path becomes a file uri for the preview, while the raw path is what
                // gets prepared and uploaded.
                Uri displayImageUri = Uri.fromFile(new File(presentPicPath));
                String imageUriStr = displayImageUri.toString();
                ImageLoader.getInstance().displayImage(imageUriStr, iv_send_cart, displayOptions);
                uploadImageInBackground(presentPicPath);
            } catch (Exception e) {

                Log.e("image", e.getMessage());
            }
        }
    }

    public void onEventMainThread(Message msg) {
        // Codes 1701 and 20 both run the same failure handling; unknown codes are ignored.
        switch (msg.what) {
            case 1700:
                onImageSelected(msg);
                break;

            case 1701:
                onUploadFailed();
                break;

            case 1774:
                showMessage(msg);
                break;

            case 1775:
                showMessage(msg);
                break;

            case 1773:
                gotoApplyingPage();
                break;
            case 12:
                gotoLogin();
                break;
            case 20:
                onUploadFailed();
                break;
            // 上传身份证图片.
            case 3:
                onCardPicUploaded(msg);
                break;
            default:
                break;
        }
    }

    /**
     * A null obj shows nothing.
     */
    private void showMessage(Message msg) {
        if (msg.obj != null) {
            toaster.show((String) msg.obj);
        }
    }
}
