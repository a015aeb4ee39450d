/*
 * Shows the result of querying a scanned barcode. onCreate takes the code from the "result" extra,
 * and initViews binds the result views and buttons. When the network is up, initViews shows a
 * progress dialog and calls checkBarcodePower, which posts a checkCodePower request to
 * AppState.serviceUrl through BarcodeQueryRequest. parseResult reads resultXml, which must hold
 * the response before it is called. It fills the views, or shows the server's message when the
 * response code is not 0000. The lottery button opens LuckyActivity, and back returns to
 * MainActivity.
 */
package com.solrotor.fc.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.solrotor.fc.util.NetworkUtil;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.ByteCodec;
import com.solrotor.fc.login.XmlRequestBuilder;
import com.solrotor.luckypan.LuckyActivity;
import com.solrotor.sz.R;

import java.io.StringReader;
import java.util.ArrayList;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ScanResultActivity extends Activity implements View.OnClickListener {

	/**
	 * 	发票代码
	 */
	private TextView billCodeView;
	/**
	 * 	发票号码
	 */
	private TextView billNumberView;
	/**
	 * 	开票单位
	 */
	private TextView unitView;
	/**
	 * 	开票时间
	 */
	private TextView timeView;
	/**
	 * 	发票状态
	 */
	private TextView statusView;
	/**
	 * 	查询次数
	 */
	private TextView queryCountView;
	/**
	 * 	幸运度
	 */
	private TextView luckyDegreeView;
	/**
	 * 	金额
	 */
	private TextView amountView;
	/**
	 * 	返回信息
	 */
	private TextView messageView;
	
	/**
	 * 	抽奖按钮
	 */
	private Button luckyButton;
	
	/**
	 * 	分析出来的条形码
	 */
	private String barcode;
	
	/**
	 * 	加载时弹出的进度条
	 */
	ProgressDialog progressDialog;
	
	/**
	 * 	条形码查询请求返回的xml
	 */
	String resultXml;
	
	/**
	 * 	Handler对象
	 */
	Handler handler = new ScanResultHandler(this);
	
	/**
	 * 	初始化组件并设置其监听器
	 */
	private void initViews()
	{
		//	获取预览扫描结果窗口的发票代码,发票号码,开票单位,
		//	开票时间,发票状态,查询次数,幸运度
		billCodeView = (TextView)findViewById(R.id.tv_tv_new1);
		billNumberView = (TextView)findViewById(R.id.tv_tv_new2);
		unitView = (TextView)findViewById(R.id.tv_tv_new3);
		timeView = (TextView)findViewById(R.id.tv_tv_new4);
		statusView = (TextView)findViewById(R.id.tv_tv_new5);
		queryCountView = (TextView)findViewById(R.id.tv_tv_new6);
		luckyDegreeView = (TextView)findViewById(R.id.tv_tv_new7);
		//	获取金额TextView	
		amountView = (TextView)findViewById(R.id.tv_tv_new_jine);
		//	获取抽奖按钮
		luckyButton = (Button)findViewById(R.id.bt_choujiang);
		//	获取返回信息
		messageView = (TextView)findViewById(R.id.tv_result_new_adderr);
		// This is the only place this activity is registered as a click listener, which is why
		// onClick opens LuckyActivity without checking the view.
		luckyButton.setOnClickListener(this);
		//	添加返回按钮点击事件监听器
		findViewById(R.id.iv_result_back).setOnClickListener(new ScanResultBackClickListener(this));
		//	添加再扫一次点击事件监听器
		findViewById(R.id.bt_result_again).setOnClickListener(new ScanResultAgainClickListener(this));
		//	检查网络连接状态
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			//	获取当前设备的IMEI码
			TelephonyManager telephonyManager =
	        		(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			String IMEIstring = telephonyManager.getDeviceId();
			//	加密IMEI码
			String IMEI = new ByteCodec().encrypt(IMEIstring);
			//	显示加载进度条
			progressDialog = ProgressDialog.show(this, "", "正在加载,请稍候...", true, true);
			// The request is sent only when a network is available. Offline, the views stay empty
			// and only a toast appears.
			checkBarcodePower();
		} else {
			Toast.makeText(getApplicationContext(),
					AppState.networkErrorMessage, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 	解析条形码返回的xml
	 */
	final boolean parseResult()
	{
		// Any failure returns false, possibly after some views are already filled. Examples are a
		// missing element that makes getChild return null, a non-numeric LUCKYDEGREE, or malformed
		// XML. A return of true means the XML was read, whether or not the code was 0000.
		SAXBuilder builder = new SAXBuilder();
		//	禁止加载外部实体
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Returning an empty source for every entity means external references expand to
				// nothing instead of being fetched.
				return new InputSource(new StringReader(""));
			}
		});
		Document doc;
		String string;
		try
		{
			StringReader reader = new StringReader(resultXml);
			doc = builder.build(new InputSource(reader));
			Element root = doc.getRootElement();
			Element child = root.getChild("ResponseParameter");
			// All fields sit under the root, then ResponseParameter, then PARAMETERS.
			child = child.getChild("PARAMETERS");
			string = child.getChild("RESPONSECODE").getValue().trim();
			if ("0000".equals(string))	//	如果查询成功
			{
				//	获取发票代码
				string = child.getChild("BILLCODE").getValue().trim();
				billCodeView.setText(string);
				//	获取发票号码
				string = child.getChild("BILLNUMBER").getValue().trim();
				billNumberView.setText(string);
				//	获取开票单位
				string = child.getChild("BILLUNIT").getValue().trim();
				unitView.setText(string);
				//	获取开票时间
				string = child.getChild("MAKEOUTTIME").getValue().trim();
				timeView.setText(string);
				//	获取金额
				string = child.getChild("BILLNOMINATION").getValue().trim();
				// For a BILLNOMINATION of "120.00", the amount reads 120.00元.
				string += "元";
				amountView.setText(string);
				//	获取发票状态
				string = child.getChild("BILLSTATUS").getValue().trim();
				if("02".equals(string))		//	发票状态正常
					statusView.setText("正常");
				else					//	发票状态非正常
					statusView.setText("非正常");
				//	获取查询次数
				string = child.getChild("QUERYCOUNT").getValue();
				queryCountView.setText(string);
				//	获取幸运度
				luckyDegreeView.setText
					(String.valueOf
							(Integer.parseInt(child.getChild("LUCKYDEGREE").
									getValue())));
				//	如果幸运度大于0且已登陆
				if (Integer.parseInt(child.getChild("LUCKYDEGREE").getValue()) > 0
						&& !("0".equals(AppState.userId)))
				{
					//	显示抽奖按钮
					luckyButton.setVisibility(View.VISIBLE);
				}
				//	获取返回信息
				messageView.setText(child.getChild("MSG").getValue());
			} else {
				// A blank RESPONSECONTENT falls back to a generic retry message.
				string = child.getChild("RESPONSECONTENT").getValue().trim();
				if (string.length() > 0) {
					Toast.makeText(getApplicationContext(),
							string, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"查询失败，请稍后再试！！", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * 查询条形码权限
	 */
	public void checkBarcodePower()
	{
		// The request XML is built from a two-entry list, the literal BARCODE followed by the
		// scanned code. It is sent as the "param" field, with service userService, method
		// checkCodePower and the current user ID.
		ArrayList<String> keywords = new ArrayList<String>();
		keywords.add("BARCODE");
		keywords.add(barcode);
		String xml = new XmlRequestBuilder().buildRequestXml(keywords);
		RequestParams params = new RequestParams();
		params.add("param", xml);
		params.add("service", "userService");
		params.add("method", "checkCodePower");
		params.add("userid", AppState.userId);
		new BarcodeQueryRequest(this).sendRequest(AppState.serviceUrl, params);
	}

	@Override
	public void onBackPressed() {
		// Back skips the default handling, always goes to MainActivity, and finishes this screen.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getApplicationContext(), LuckyActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_result);
		Intent intent = getIntent();
		// trim throws if the extra is missing, before any view is set up.
		barcode = intent.getStringExtra("result").trim();
		//	初始化组件并设置其监听器
		initViews();
	}
}
