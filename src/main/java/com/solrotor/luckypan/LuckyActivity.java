/*
 * Runs the lucky-wheel screen: on creation it posts the user id to the server for the remaining
 * chance count and the unredeemed amount, then binds its views. The HTTP callbacks store each
 * reply in paramResponse or exchangeResponse and post a message to the LuckyHandler, which calls
 * the parse methods here and reads the package-visible fields they fill (luckyDegree, moneyCount,
 * money, encourage). PanClickListener reads and lowers those same fields when a draw is requested.
 * The handler opens the result cover (coverLayout, with promoView in containerLayout); the back
 * key, the back image or any of the three cover buttons closes it.
 */
package com.solrotor.luckypan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.solrotor.widget.PromoView;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.DateUtil;
import com.solrotor.fc.login.XmlRequestBuilder;
import com.solrotor.fc.view.MainActivity;
import com.solrotor.fc.view.reward.RewardResultActivity;
import com.solrotor.sz.R;

import java.io.StringReader;
import java.util.ArrayList;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class LuckyActivity extends Activity implements View.OnClickListener {

    // 不加载外部实体，防止XML外部实体注入
    private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Every external entity reference in a reply is answered with a reader over an empty
            // string, so the parser opens no outside resource while it builds the document.
            return new InputSource(new StringReader(""));
        }
    };

    LuckyPan luckyPan;
    private ImageView backImage;
    private Button drawButton;
    private Button exchangeButton;

    private ImageView startImage;

    String encourage;
    /** 中奖金额 */
    double money = 0;
    /**
     * Read by PanClickListener, which refuses a draw while its HH value is below 8.
     */
    DateUtil timeHelper = new DateUtil();
    /** 机会数 */
    int luckyDegree = 0;
    /** 未兑奖金额 */
    int moneyCount = 0;
    TextView moneyAmountText;
    TextView timeNumText;
    private int status = 0;
    /**
     * Written by LuckyParamCallback just before it posts message 0; parseParamResponse reads it
     * when that message is handled.
     */
    String paramResponse;

    // 显示查询结果的Handler
    Handler handler = new LuckyHandler(this);
    String exchangeResponse;
    private RelativeLayout globLayout;
    /**
     * Holds promoView only while a win is shown. Every path that hides the cover empties it first,
     * because adding a view that already has a parent throws on Android.
     */
    LinearLayout containerLayout;
    PromoView promoView;
    private PopupWindow popupWindow;
    private Button coverButton;
    RelativeLayout coverLayout;
    TextView coverText;
    TextView titleText;

    /**
     * Must run after setContentView, since every lookup reads the inflated layout. The chance
     * label starts with a blank count until message 0 fills in the number. The unredeemed label
     * stays hidden until moneyCount is seen above zero.
     */
    private void initViews() {

        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);

        coverLayout = (RelativeLayout) findViewById(R.id.rl_luckypan_cover);
        titleText = (TextView) findViewById(R.id.tv_luckypan_title);
        coverText = (TextView) findViewById(R.id.tv_luckypan_cover);
        
        drawButton = (Button) findViewById(R.id.bt_luckypan_choujiang);
        drawButton.setOnClickListener(this);
        coverButton = (Button) findViewById(R.id.bt_luckypan_cover);
        coverButton.setOnClickListener(this);
        exchangeButton = (Button) findViewById(R.id.bt_luckypan_exchange);
        exchangeButton.setOnClickListener(this);

        timeNumText = (TextView) findViewById(R.id.tv_timeNum);
        timeNumText.setText(Html.fromHtml("亲，您还有" + "<font color=\"0xff9933\"> </font>"
                + "次机会"));

        moneyAmountText = (TextView) findViewById(R.id.tv_luckypan_moneyamount);
        moneyAmountText.setOnClickListener(this);
        // 隐藏未兑奖金额
        moneyAmountText.setVisibility(View.GONE);
        luckyPan = (LuckyPan) findViewById(R.id.luckypan);
        startImage = (ImageView) findViewById(R.id.start_btn);
        // The start image does not use this activity's onClick; PanClickListener decides whether
        // to send a draw request or only start slowing the wheel.
        startImage.setOnClickListener(new PanClickListener(this));

        globLayout = (RelativeLayout) findViewById(R.id.rl_luckypan_glob);
        containerLayout = (LinearLayout) findViewById(R.id.container);
        promoView = new PromoView(this);
        promoView.setCount(50);
        promoView.setLayerType(View.LAYER_TYPE_NONE, null);
        popupWindow=new PopupWindow(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(containerLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 解析从服务器上拿到的抽奖机会和未兑换奖金的记录
     * 
     * @return true：成功，false:失败
     * 
     */
    final boolean parseParamResponse() {
        // Walks the path root, ResponseParameter, PARAMETERS, then RESPONSECODE. Only "0000" fills
        // luckyDegree and moneyCount and returns true. Any other code shows RESPONSECONTENT, or a
        // fixed message when that is blank, and returns false. A missing element, an unparsable
        // number or malformed XML throws inside the try and also gives false, with no toast.
        boolean flag = false;
        SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
        try {
            StringReader sr = new StringReader(paramResponse);
            InputSource is = new InputSource(sr);
            Document doc = builder.build(is);
            Element root = doc.getRootElement();
            Element response = root.getChild("ResponseParameter");
            Element parameter = response.getChild("PARAMETERS");
            String responseCode = parameter.getChild("RESPONSECODE")
                    .getValue().trim();
            if ("0000".equals(responseCode)) {
                luckyDegree = Integer.parseInt(parameter.getChild("LUCKYDEGREE")
                        .getValue().trim());
                moneyCount = Integer.parseInt(parameter.getChild("MONEYACOUNT")
                        .getValue().trim());
                flag=true;
            } else {
                // 如果返回错误，从服务返回的错误信息
                String responseContent = parameter.getChild("RESPONSECONTENT")
                        .getValue().trim();
                if (responseContent.length() > 0) {
                    Toast.makeText(getApplicationContext(), responseContent,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "查询失败，请稍后再试！！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 解析从服务器上拿到的兑奖结果和鼓励语
     * 
     * @return true：成功，false:失败
     * 
     */
    final boolean parseExchangeResponse() {
        // Follows the same path as parseParamResponse. On "0000" it fills status, money,
        // encourage, luckyDegree and moneyCount and returns true. On any other code it adds one to
        // luckyDegree, giving back the chance PanClickListener took before sending the draw, then
        // shows the server text or a fallback. An exception returns false with no toast and no
        // chance given back.
        boolean flag = false;
        SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
        try {
            StringReader sr = new StringReader(exchangeResponse);
            InputSource is = new InputSource(sr);
            Document doc = builder.build(is);
            Element root = doc.getRootElement();
            Element response = root.getChild("ResponseParameter");
            Element parameter = response.getChild("PARAMETERS");
            String responseCode = parameter.getChild("RESPONSECODE")
                    .getValue().trim();
            if ("0000".equals(responseCode)) {
                status = Integer.parseInt(parameter.getChild("STATUS")
                        .getValue().trim());
                money = Double.parseDouble(parameter.getChild("MONEY").getValue()
                        .trim());
                encourage = parameter.getChild("ENCOURAGE").getValue().trim();
                luckyDegree = Integer.parseInt(parameter.getChild("LUCKYDEGREE")
                        .getValue().trim());
                moneyCount = Integer.parseInt(parameter.getChild("MONEYACOUNT")
                        .getValue().trim());
                flag = true;
            } else {
                luckyDegree++;
                // 如果返回错误，从服务返回的错误信息
                String responseContent = parameter.getChild("RESPONSECONTENT")
                        .getValue().trim();
                if (responseContent.length() > 0) {
                    Toast.makeText(getApplicationContext(), responseContent,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "抽奖失败，请稍后再试！！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 拦截ANDRIOD默认的后退按钮
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // 隐藏抽奖提示页面
        if (coverLayout.isShown()) {
            // 移除容器中的视图
            containerLayout.removeAllViews();
            coverLayout.setVisibility(View.GONE);
        }else{
            // 返回主页面
            Intent intent = new Intent(LuckyActivity.this, MainActivity.class);
            // CLEAR_TOP closes whatever sits above an existing MainActivity in the task instead of
            // stacking a new one, and finish removes this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 处理返回、未兑奖金额和抽奖提示页面按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        // Back and the three cover buttons all empty containerLayout before the cover is hidden,
        // so promoView can be added again on the next win. The draw button here only closes the
        // cover; the draw itself goes through the start image.
        switch (v.getId()) {

        case R.id.iv_back:// 返回时跳转到对应的主界面。
            containerLayout.removeAllViews();
            onBackPressed();
            break;
        case R.id.tv_luckypan_moneyamount:// 展示用户的未兑换数据
            startActivity(new Intent(getApplicationContext(),
                    RewardResultActivity.class));
            break;
        case R.id.bt_luckypan_cover:
            // 移除容器中的视图
            containerLayout.removeAllViews();
            coverLayout.setVisibility(View.GONE); 
            break;
        case R.id.bt_luckypan_choujiang:
            // 移除容器中的视图
            containerLayout.removeAllViews();
            coverLayout.setVisibility(View.GONE); 
            break;
        case R.id.bt_luckypan_exchange:
            // 移除容器中的视图
            containerLayout.removeAllViews();
            coverLayout.setVisibility(View.GONE); 
            startActivity(new Intent(getApplicationContext(),
                    RewardResultActivity.class));
            // Finishing after starting the reward screen means back from there does not return to
            // the wheel.
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android rejects it afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_luckypanold);
        // 向服务器上取用户抢红包的机会数和未兑换金额
        ArrayList<String> nameArrayList = new ArrayList<String>();
        nameArrayList.add("USERID");
        nameArrayList.add(AppState.userId);
        String request = new XmlRequestBuilder().buildRequestXml(nameArrayList);

        // 构建参数
        RequestParams params = new RequestParams();
        params.add("param", request);
        params.add("service", "userService");
        params.add("method", "getLuckyParam");
        params.add("userid", AppState.userId);
        // 发送请求
        LuckyRequester requester = new LuckyRequester(this);
        // The request goes out before initViews, yet the views exist when the reply is handled.
        // The handler was created on the main thread, so message 0 is processed only after
        // onCreate returns.
        requester.requestLuckyParam(AppState.serviceUrl, params);
        initViews();
    }

}
