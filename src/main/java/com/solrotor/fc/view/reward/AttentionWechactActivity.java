/*
 * Screen that asks the user to follow a WeChat account. onCreate wires the back image, the copy
 * text, the button and the QR image to listener classes that hold this activity, and onPopupClick
 * handles the popup's save and cancel choices. Saving copies the bundled raw QR image into a
 * Downloader folder on external storage, then broadcasts a media-scan request for the new file.
 * Any failure during saving shows an error dialog.
 */
package com.solrotor.fc.view.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrotor.fc.view.MainActivity;
import com.solrotor.fc.view.reward.interfaces.RewardPopupListener;
import com.solrotor.sz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 关注微信公众号activity
 *
 */
public class AttentionWechactActivity extends Activity implements RewardPopupListener
{
	//微信公众号
	String wechatAccount="example_account";
	private ImageView backImage;
	private ImageView qrImage;
	//打开微信的按钮
	private Button intentButton;
	//复制微信号的文本框
	private TextView copyText;
	private	Window window;
	View popView;
	SaveQrCodePopup dialog;
	LayoutInflater inflater;
	private final String imageFileName ="qrcod_image.jpg";
	private final String saveDir = Environment.getExternalStorageDirectory() + "/Downloader";
	
	/**
	 * Requires inflater and dialog to be assigned beforehand, since it dereferences both; it makes
	 * the window full-size and centred and adds the view_pop layout on top of the existing
	 * content.
	 */
	final void setupPopupWindow()
	{
        window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Inflating with a null parent drops the layout root's own layout params, so params
        // supplies the size instead.
        popView = inflater.inflate(R.layout.view_pop, null);
        window.addContentView(popView, params);
        window.setAttributes(params);
        dialog.setOnDismissListener(new PopupDismissListener(this));
	}
	
	/**
	 * 打开微信
	 */
	public void openWechat(){
		// Needs MainActivity.wxApi to be initialised. If WeChat is missing, a toast is
		// shown instead of opening the app.
		if (!MainActivity.wxApi.isWXAppInstalled()) {
			Toast.makeText(getApplicationContext(), "您还未安装微信，请安装微信再试！", Toast.LENGTH_SHORT).show();
		}else {
			MainActivity.wxApi.openWXApp();
		}
	}
	
	/**
	 * 复制文字到剪切板
	 * text 要复制的文字
	 * context 上下文
	 */
	public void copyToClipboard(String text,Context context){
		// Uses the older android.text.ClipboardManager, whose setText stores plain text; trim
		// strips surrounding whitespace before copying.
		ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		copy.setText(text.trim());
	}
	
    @Override
    public void onPopupClick(View view, int position)
    {
        // Dispatches on the clicked view's id and ignores position. The save runs before the
        // dismiss, and both choices close the popup only when dialog is non-null.
        switch(view.getId())
        {
            case R.id.photo_won:
            	saveQrImage();
            	if(dialog!=null)
            	dialog.dismiss();
                break;
            case R.id.cancel_bt:
            	if(dialog!=null)
            	dialog.dismiss();
                break;
        }
    }
    
    public boolean scanMediaFile(String path) {
	    Uri uri = Uri.parse("file://" + path);
	    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
	    sendBroadcast(scannerIntent);
	    return true;
	}
    
    //保存图片
    @SuppressLint("NewApi") 
    public void saveQrImage(){
    	try {
    		String imageFilePath = saveDir+"/"+imageFileName;
        File dir=new File(saveDir);
        // mkdir creates only the last directory level and its result is not checked; a missing
        // directory shows up later as an exception from FileOutputStream, which is caught below.
        if(!dir.exists())  
            dir.mkdir(); 
        File imageFile=new File(imageFilePath);
        // Any earlier copy is deleted so the file is written fresh; if the delete fails, the
        // exists check below skips the copy and no success toast appears.
        if(imageFile.exists()){
        	imageFile.delete();
        }
        if(!imageFile.exists()){
        	
    		// Both streams are closed on leaving the block, also when reading or writing fails.
    		try (InputStream is = this.getResources().openRawResource(R.raw.wechact_qrcode);
    		// 初始化一个流对象
    		FileOutputStream fileOutputStream = new FileOutputStream(
                    imageFilePath)) {
    		byte[] buffer = new byte[8192];
    		int count = 0;
    		// 开始复制图片文件
    		while ((count = is.read(buffer)) > 0)
    		{
    			fileOutputStream.write(buffer, 0, count);
    		}
    		}
            Toast.makeText(AttentionWechactActivity.this, "图片保存成功！", Toast.LENGTH_LONG).show();
         // 其次把文件插入到系统图库
            scanMediaFile(imageFilePath);
        }
    	}catch (Exception e) {
    		 // Every exception from the directory, delete or copy steps ends here and shows the
    		 // same generic error dialog; the exception itself is discarded.
    		 new AlertDialog.Builder(AttentionWechactActivity.this)
    		    .setTitle("错误报告")
    		    .setMessage("无法复制！")
    		    .setPositiveButton("确定", new NoOpDialogListener(this))
    		    .show();
    	}
   
    }
    
 
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	  //去除标题背景
	 	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wechact_attention_layout);
		//初始化布局器
		inflater = LayoutInflater.from(this);
		backImage = (ImageView) this.findViewById(R.id.iv_result_back);
		backImage.setOnClickListener(new CloseClickListener(this));
		copyText = (TextView) this.findViewById(R.id.copwechact_tv);
		copyText.setOnClickListener(new CopyWechatClickListener(this));
		intentButton = (Button) this.findViewById(R.id.intentto_wechact_bt);
		intentButton.setOnClickListener(new PopupShowClickListener(this));
		qrImage = (ImageView) this.findViewById(R.id.wechactattention_iv);
		qrImage.setOnLongClickListener(new WechatLongClickListener(this));
	}
	
}
