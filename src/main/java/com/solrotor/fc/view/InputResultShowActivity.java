/*
 * Displays an invoice query result, passed in as a ResultBillInfo under "resultBillInfo". The
 * first six rows are always filled. Five more rows, each with its divider line, are revealed only
 * when the payee name is present. The back arrow is handled by InputResultShowBackClickListener.
 */
package com.solrotor.fc.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrotor.fc.bean.ResultBillInfo;
import com.solrotor.sz.R;

public class InputResultShowActivity extends Activity {

	private ResultBillInfo billInfo;
	
	private void initViews()
	{
		//	添加返回按钮点击事件监听器
		findViewById(R.id.iv_input_result_back).setOnClickListener
			(new InputResultShowBackClickListener(this));
		// 查找第一行发票代码
		TextView textView = (TextView)findViewById(R.id.tv_input_tv_new1);
		// billInfo comes from the intent in onCreate and must be non-null here. Each getter's
		// value is shown exactly as returned.
		textView.setText(billInfo.getIssue());
		//	查找第二行发票号码
		textView = (TextView)findViewById(R.id.tv_input_tv_new2);
		textView.setText(billInfo.getBillNumber());
		//	查找第三行开票单位
		textView = (TextView)findViewById(R.id.tv_input_tv_new3);
		textView.setText(billInfo.getCompany());
		//	查找第四行开票时间
		textView = (TextView)findViewById(R.id.tv_input_tv_new4);
		textView.setText(billInfo.getTime());
		//	查找第五行发票状态
		textView = (TextView)findViewById(R.id.tv_input_tv_new5);
		// Only the exact status "02" reads as normal. Any other value, including null, shows the
		// abnormal text.
		if("02".equals(billInfo.getStatus()))
		{
			textView.setText("正常");
		}
		else
		{
			textView.setText("非正常");
		}
		//	查找第六行查询次数
		textView = (TextView)findViewById(R.id.tv_input_tv_new6);
		textView.setText(billInfo.getNum());
		//	查找第七行消息
		textView = (TextView)findViewById(R.id.tv_input_result_new_adderr);
		textView.setText(billInfo.getExplain());
		
		// A null payee name also enters this block, because "".equals(null) is false. Only an
		// empty string keeps the seventh to eleventh rows hidden.
		if (!"".equals(billInfo.getSkfmc()))
		{
			LinearLayout layout = (LinearLayout)findViewById(R.id.ll_input_result7);
			textView = (TextView)findViewById(R.id.tv_input_tv_new7);
			LinearLayout itemLayout = (LinearLayout)findViewById(R.id.ll_input_result_line7);
			// Each extra row has a container and a separate line view, and both are switched to
			// VISIBLE together.
			layout.setVisibility(View.VISIBLE);
			itemLayout.setVisibility(View.VISIBLE);
			//	查找第七行收款方名称
			textView.setText(billInfo.getSkfmc());
			//	查找第八行付款方名称
			layout = (LinearLayout)findViewById(R.id.ll_input_result8);
			textView = (TextView)findViewById(R.id.tv_input_tv_new8);
			itemLayout = (LinearLayout)findViewById(R.id.ll_input_result_line8);
			layout.setVisibility(View.VISIBLE);
			itemLayout.setVisibility(View.VISIBLE);
			textView.setText(billInfo.getFkfmc());
			//	查找第九行开票日期
			layout = (LinearLayout)findViewById(R.id.ll_input_result9);
			textView = (TextView)findViewById(R.id.tv_input_tv_new9);
			itemLayout = (LinearLayout)findViewById(R.id.ll_input_result_line9);
			layout.setVisibility(View.VISIBLE);
			itemLayout.setVisibility(View.VISIBLE);
			textView.setText(billInfo.getKprq());
			//	查找第十行开票金额
			layout = (LinearLayout)findViewById(R.id.ll_input_result10);
			textView = (TextView)findViewById(R.id.tv_input_tv_new10);
			itemLayout = (LinearLayout)findViewById(R.id.ll_input_result_line10);
			layout.setVisibility(View.VISIBLE);
			itemLayout.setVisibility(View.VISIBLE);
			textView.setText(billInfo.getKpje());
			//	查找第十一行开票项目
			layout = (LinearLayout)findViewById(R.id.ll_input_result11);
			textView = (TextView)findViewById(R.id.tv_input_tv_new11);
			itemLayout = (LinearLayout)findViewById(R.id.ll_input_result_line11);
			layout.setVisibility(View.VISIBLE);
			itemLayout.setVisibility(View.VISIBLE);
			textView.setText(billInfo.getKpxm());
			//	设置几个内容的字符大小为13
			textView = (TextView)findViewById(R.id.tv_input_tv_new3);
			textView.setTextSize(13);
			textView = (TextView)findViewById(R.id.tv_input_tv_new7);
			textView.setTextSize(13);
			textView = (TextView)findViewById(R.id.tv_input_tv_new8);
			textView.setTextSize(13);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_result);
		billInfo = (ResultBillInfo)getIntent().getSerializableExtra("resultBillInfo");
		initViews();
	}
}
