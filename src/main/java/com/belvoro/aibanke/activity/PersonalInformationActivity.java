/*
 * onCreate sets the cache paths in PublicStaticData and then loads the profile; clicks on the
 * three rows start three separate flows. The avatar flow is a chain of activity results: pick or
 * capture a picture, crop it into picFilePath, then upload that file. A nickname edit goes
 * straight to uploadNickName. Both the nickname and avatar replies go through afterChange, which
 * reloads the profile on success. Every request shows the shared loading dialog and dismisses it
 * in both callbacks, and a -100 reply opens login again.
 */
package com.belvoro.aibanke.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.personalinformationactivity.UserDataDetailBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息: avatar (album or camera, then cropped to PublicStaticData.picFilePath and uploaded),
 * nickname and phone (changed in ModifyPhoneNumActivity, which returns 15). Every change reloads
 * personalData.
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivHead;
    private TextView tvNickName;
    private TextView tvPhone;
    private LoadingDialog loadingDialog;
    /**
     * The camera writes its full-size picture to this file, and the crop step reads it back
     * through the same file URI.
     */
    private File cameraFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_personal_information);
        EventBus.getDefault().register(this);
        ivHead = (ImageView) findViewById(R.id.personalinformation_iv_head);
        tvNickName = (TextView) findViewById(R.id.personalinformation_tv_nickname);
        tvPhone = (TextView) findViewById(R.id.personalinformation_tv_phone);
        findViewById(R.id.personalinformation_ll_head).setOnClickListener(this);
        findViewById(R.id.personalinformation_ll_nickname).setOnClickListener(this);
        findViewById(R.id.personalinformation_ll_phone).setOnClickListener(this);
        getLeftBackIv();
        getTitleTv().setText("个人信息");
        loadingDialog = new LoadingDialog(this);
        // 拍照和裁剪的图片放在缓存目录
        File dir = getExternalCacheDir();
        // isSDCard records whether an external cache directory exists. When it does not, the
        // internal cache directory is used for both files; picFilePath then becomes that internal
        // path followed by "/head.jpg".
        PublicStaticData.isSDCard = dir != null;
        PublicStaticData.outDir = (dir != null ? dir : getCacheDir()).getPath();
        PublicStaticData.picFilePath = PublicStaticData.outDir + "/head.jpg";
        // This is built after outDir is set, so the camera file sits in the same directory as the
        // crop output.
        cameraFile = new File(PublicStaticData.outDir, "camera.jpg");
        personalData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personalinformation_ll_head:
                new AlertDialog.Builder(this).setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the album and any other index is the camera, matching the
                        // order of the two item strings.
                        if (which == 0) {
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PublicStaticData.CHOOSE_FROM_ALBUM);
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT set, the camera puts its picture in cameraFile
                            // instead of the returned intent. That is why the camera branch in
                            // onActivityResult never reads data.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                            startActivityForResult(intent, PublicStaticData.CHOOSE_FROM_CAMERA);
                        }
                    }
                }).show();
                break;
            case R.id.personalinformation_ll_nickname:
                // The edit field starts out holding the nickname currently shown.
                final EditText etNickName = new EditText(this);
                etNickName.setText(tvNickName.getText());
                new AlertDialog.Builder(this).setTitle("修改昵称").setView(etNickName)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The trimmed text is sent as it is, even when it is empty.
                                uploadNickName(etNickName.getText().toString().trim());
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.personalinformation_ll_phone:
                Intent intent = new Intent(this, ModifyPhoneNumActivity.class);
                // The phone number passed on is the text currently displayed.
                intent.putExtra("phoneNumber", tvPhone.getText().toString());
                intent.putExtra("whereFrom", "PersonalInformationActivity");
                startActivityForResult(intent, 15);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更换手机号成功
        if (requestCode == 15 && resultCode == 15) {
            personalData();
        }
        // The phone check above has to stay before this return: result 15 is not RESULT_OK, so the
        // phone change would never be seen after it.
        if (resultCode != RESULT_OK) {
            return;
        }
        // An album result needs data for its URI. A camera result does not, because the picture is
        // already in cameraFile.
        if (requestCode == PublicStaticData.CHOOSE_FROM_ALBUM && data != null) {
            cut(data.getData());
        } else if (requestCode == PublicStaticData.CHOOSE_FROM_CAMERA) {
            cut(Uri.fromFile(cameraFile));
        } else if (requestCode == PublicStaticData.CHOOSE_FROM_CUT) {
            // A successful crop means picFilePath now holds the cropped output, and that file is
            // what uploadHeadIcon reads.
            uploadHeadIcon();
        }
    }

    /**
     * 裁剪图片, output to PublicStaticData.picFilePath
     */
    private void cut(Uri uri) {
        // The crop keeps a 1:1 aspect and asks for 300 by 300 pixels. Setting return-data to false
        // together with EXTRA_OUTPUT sends the result to the file rather than the reply intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the crop activity open the URI that was picked or captured.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PublicStaticData.picFilePath)));
        startActivityForResult(intent, PublicStaticData.CHOOSE_FROM_CUT);
    }

    /**
     * 个人资料
     */
    private void personalData() {
        // This runs again after every successful change and on EventBus flag 1, so the name, phone
        // and avatar shown always come from the server.
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.personalData)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.UserDataEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.UserDataEntity response, int id) {
                loadingDialog.dismiss();
                try {
                    if (response != null) {
                        if (response.getCode() == 0) {
                            // If getData or getUser returns null, the exception here is caught and
                            // ends in the data-exception message.
                            UserDataDetailBean user = response.getData().getUser();
                            String headUrl = user.getUserImg();
                            // An empty image value leaves the current avatar in place.
                            if (!TextUtils.isEmpty(headUrl)) {
                                // A value without "http" is a file name under the upload base path.
                                if (!headUrl.contains("http")) {
                                    headUrl = "https://cdn.example/sharepowerbank/upload/upload/" + headUrl;
                                }
                                // The default avatar is shown while the image loads and also when
                                // loading fails.
                                Glide.with(PersonalInformationActivity.this).load(headUrl)
                                        .placeholder(R.mipmap.personalcenter_information_icon_avatar_default)
                                        .error(R.mipmap.personalcenter_information_icon_avatar_default)
                                        .into(ivHead);
                            }
                            tvNickName.setText(user.getUserName());
                            tvPhone.setText(user.getMobile());
                        } else {
                            // A non-zero code shows the message; only -100 also opens login.
                            showMessage(response.getMessage());
                            if (response.getCode() == -100) {
                                openLoginAgain();
                            }
                        }
                    } else {
                        showMessage(getString(R.string.data_exception));
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.data_exception));
                }
            }
        });
    }

    /**
     * 修改昵称
     */
    private void uploadNickName(String nickName) {
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.uploadNickName)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .addParams("nickName", nickName)
                .build().execute(new GenericsCallback<NetBean.EmptyResultEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.EmptyResultEntity response, int id) {
                loadingDialog.dismiss();
                // The new nickname is not set on the view directly. It appears only when
                // afterChange reloads the profile.
                afterChange(response);
            }
        });
    }

    /**
     * 上传头像: the cropped picture at PublicStaticData.picFilePath
     */
    private void uploadHeadIcon() {
        // The name of this file, head.jpg from picFilePath, is also sent as the upload's file
        // name.
        File file = new File(PublicStaticData.picFilePath);
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.uploadHeadIcon)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .addFile("file", file.getName(), file)
                .build().execute(new GenericsCallback<NetBean.UploadHeadIconEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.UploadHeadIconEntity response, int id) {
                loadingDialog.dismiss();
                afterChange(response);
            }
        });
    }

    /**
     * Reply to a nickname or avatar change: on success the profile is loaded again.
     */
    private void afterChange(NetBean.BaseEntity<?> response) {
        // Because it takes BaseEntity<?>, the nickname reply and the avatar reply share this one
        // handler; only the code and message are read.
        try {
            if (response != null) {
                // The message is shown before the code is checked, so a success also shows one.
                showMessage(response.getMessage());
                if (response.getCode() == 0) {
                    personalData();
                } else if (response.getCode() == -100) {
                    openLoginAgain();
                }
            } else {
                showMessage(getString(R.string.data_exception));
            }
        } catch (Exception e) {
            showMessage(getString(R.string.data_exception));
        }
    }

    @Subscribe
    public void onEventMainThread(Integer flag) {
        // Flag 1 is posted by SettingActivity after a logout; here it triggers a profile reload.
        if (flag == 1) {
            personalData();
        }
        if (flag == PublicStaticData.ACTIVITY_PERSONALINFORMATION) {
            showBalanceNotice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
