/*
 * Shows a checkout dialog for one game order and pays for it through whichever channel the user
 * picks. The order comes from setParams, or otherwise from TwConnectSDK. Each channel asks the pay
 * server for channel-specific order data. It then hands that data to a native pay SDK, opens a web
 * pay activity, or shows a QR code. The outcome comes back through a PayResultEvent on EventBus,
 * through onActivityResult, or by polling the "Payquery" endpoint. The flags isQr, isWebWxPay and
 * isUnkownPayRet decide whether getOrderResult queries at all, and payChannel is recorded before
 * each attempt so the query and the reports carry it.
 */
package com.eltator.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commom.paywftlibrary.WftPayManager;
import com.commom.paywftlibrary.bean.RequestParm;
import com.heepay.plugin.api.HeepayPlugin;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.image.ImageLoader;
import com.eltator.gamesdk.net.model.AliPayParams;
import com.eltator.gamesdk.net.model.AlipayOrderResult;
import com.eltator.gamesdk.net.model.CommenHttpResult;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.HeepayInfo;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;
import com.eltator.gamesdk.net.model.RetPayTypeBean;
import com.eltator.gamesdk.net.model.RetPayTypeDataBean;
import com.eltator.gamesdk.net.model.WftPaydBean;
import com.eltator.gamesdk.net.model.WxPlatform;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.DisplayUtil;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.gamesdk.widget.view.TwControlAllPay;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.eltator.twsdk.ZFTSdk;
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.OrderException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog reports the outcome to the game through TWSDK.onResult. The code pairs 10 with "pay
 * success", 11 with "pay fail" and 33 with a cancel. Reporting goes to LogReportUtils. It
 * registers with EventBus in initView and unregisters in onDestroyView, so PayResultEvents reach
 * it only while its view exists.
 */
public class TwPayDialog extends BaseDialogFragment implements View.OnClickListener{
    private LinearLayout eltator_ll_pay;
    private LinearLayout eltator_ll_wxpay;
    private LinearLayout eltator_ll_zfbpay;
    private LinearLayout eltator_ll_qr;
    private LinearLayout eltator_ll_yhkpay;
    private LinearLayout eltator_ll_pay_select;
    private ImageView eltator_iv_qr;
    private ImageView eltator_iv_close_dia;
    private TextView eltator_tv_service_name;
    private TextView eltator_tv_game_name;
    private TextView eltator_tv_price;
    private TextView eltator_tv_game_hint;
    private TextView eltator_tv_select_qr;
    private LinearLayout eltator_ll_notify;
    private TextView eltator_tv_notify_paomadeng;
    private ImageView eltator_iv_pay_notify;
    /**
     * Loaded in initView but only attached and started once the notice request returns at least
     * one entry.
     */
    private AnimationDrawable mFrameAnim;
    //自动适配呼出的支付方式
    private LinearLayout eltator_ll_pay_type_auto;
    //折扣信息
    private TextView eltator_tv_price_discount;
    private TWPayParams mPayParams;
    /**
     * Set to "wx", "zfb" or "yhk" right before a pay request starts. It stays empty if the query
     * or report runs before any channel was chosen.
     */
    private   String payChannel = "";
    /**
     * Created only by zftPay; the other flows use the static TwLoadingDialog helpers instead.
     */
    private TwLoadingDialog twLoadingDialog;

    /**
     * Set by webWxPay and not cleared in this class, so from then on every getOrderResult call for
     * this dialog sends a query.
     */
    private boolean isWebWxPay = false;
    /**
     * False while the QR poll runs and true after the timer's last tick, so Payquery errors count
     * as failures only at the end of the poll.
     */
    private boolean isPollEnd;

    /**
     * Set when the WeChat or Alipay app is missing. Web order responses then go to qRPay instead
     * of the web activity, and getOrderResult is allowed to query.
     */
    private boolean isQr = false; //是否展示二维码
    /**
     * Created by startPoll and cancelled and cleared by dismiss, so polling stops when the dialog
     * closes.
     */
    CountDownTimer countDownTimer;

    /**
     * Set when the Alipay web page is opened or a code-11 PayResultEvent arrives, so the following
     * getOrderResult call actually queries.
     */
    private boolean isUnkownPayRet = false;  //是否是未知的订单 支付后服务器未返回情况
    @Override
    public String getLayoutId() {
        // Returns a layout name, not an id. The base dialog resolves it by name, like the
        // TwUtils.addRInfo lookups below.
        return "eltator_dialog_pay";
    }

    /**
     * Built-in pay type list used by initPayType when the server provides none. It has three
     * entries with aliHbPay preselected, and its tags match those selectPay understands.
     */
    private String payTypeJson = "{\n" +
            "    \"payTypeSelect\": \"aliHbPay\",\n" +
            "    \"payType\": [\n" +
            "        {\n" +
            "            \"payTypeText\": \"支付宝\",\n" +
            "            \"payTypeTag\": \"aliPay\",\n" +
            "            \"payTypeId\": 0\n" +
            "        },\n" +
            "        {\n" +
            "            \"payTypeText\": \"花呗\",\n" +
            "            \"payTypeTag\": \"aliHbPay\",\n" +
            "            \"payTypeId\": 1\n" +
            "        },\n" +
            "        {\n" +
            "            \"payTypeText\": \"微信\",\n" +
            "            \"payTypeTag\": \"wxPay\",\n" +
            "            \"payTypeId\": 2\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    /**
     * Channel chosen in the generated button row. A non-empty payTypeSelect from the server
     * overwrites it, and so does each button click; selectPay ignores tags it does not know.
     */
    private String payTypeSelectTag = "aliHbPay";
    @Override
    public void initView(View view) {
        // The params are resolved before any view is touched. If none exist the dialog closes at
        // once, without registering the key listener or EventBus.
        if (mPayParams == null ){
           mPayParams = TwConnectSDK.getInstance().getPayParams();
           if (mPayParams == null) {
               dismissAllowingStateLoss();
               return;
           }
        }
        Constants.ISPAYCALLBACK = false;
        // Back reports code 33 ("pay cancel") and closes. Menu is swallowed so it has no effect.
        // Every other key returns false and keeps its default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("eltator", "onkeydown");
                    TWSDK.getInstance().onResult(33, "pay cancel");
                    dismissAllowingStateLoss();
                    handled = true;
                }else if(keyCode == KeyEvent.KEYCODE_MENU) {
                    handled  =  true;
                }
                return handled;
            }
        });
        // Required for onEventMainThread to receive PayResultEvents posted by initTwPay and by
        // other pay flows; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        eltator_ll_notify = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_ll_notify"));
        eltator_ll_pay_select = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_ll_pay_select"));
        eltator_ll_pay = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_ll_pay"));
        // INVISIBLE rather than GONE keeps the notice row's space, so the layout does not jump
        // when setNotifyPaomadeng fills it.
        eltator_ll_notify.setVisibility(View.INVISIBLE);
        eltator_tv_notify_paomadeng = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_notify"));
        eltator_iv_pay_notify = (ImageView) view.findViewById(TwUtils.addRInfo("id","eltator_iv_pay_notify"));
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(TwUtils.addRInfo("drawable","eltator_pay_notify_anim"));
        // The notice request sends both username and token, so it is only made for a logged-in
        // user who has both.
        if(TWSDK.getInstance().getUser()!= null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getUsername()) && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())){
            setNotifyPaomadeng();
        }

        eltator_iv_close_dia = (ImageView) view.findViewById(TwUtils.addRInfo("id","eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_tv_service_name = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_service_name"));
        eltator_tv_service_name.setOnClickListener(this);
        eltator_tv_game_name = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_game_name"));
        eltator_tv_price = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_price"));
        eltator_tv_game_hint = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_game_hint"));
        eltator_ll_wxpay = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_ll_wxpay"));
        eltator_ll_wxpay.setOnClickListener(this);
        eltator_ll_zfbpay = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_ll_zfbpay"));
        eltator_ll_qr = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_ll_qr"));
        eltator_ll_zfbpay.setOnClickListener(this);
        eltator_ll_yhkpay = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_ll_yhkpay"));
        eltator_ll_yhkpay.setOnClickListener(this);
        eltator_iv_qr = (ImageView) view.findViewById(TwUtils.addRInfo("id","eltator_iv_qr"));
        eltator_tv_select_qr = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_select_qr"));
        // The raw numeric price is concatenated; for example a price of 6.0 shows as 金额：6.0元. The
        // discount branch below may replace this text.
        eltator_tv_price.setText("金额："+mPayParams.getPrice()+"元");
        eltator_tv_service_name.setText("【"+mPayParams .getServerName()+ "】- ");
        eltator_tv_game_hint.setText(mPayParams.getProductDesc());
        eltator_tv_game_name.setText(mPayParams.getRoleName());

        // Channel ids "1" and "68" send an order report and keep the bank card row. For every
        // other channel that row is hidden. The same two ids also change the WeChat and Alipay
        // flows further down.
        if(TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68")) {
            syToutiaoGetOrder();
        } else {
            eltator_ll_yhkpay.setVisibility(View.GONE);
        }
        eltator_ll_pay_type_auto = (LinearLayout) view.findViewById(TwUtils.addRInfo("id","eltator_ll_pay_type_auto"));
        eltator_tv_price_discount = (TextView) view.findViewById(TwUtils.addRInfo("id","eltator_tv_price_discount"));
        // The discount view may be absent from the layout, hence the null check. When the
        // extension JSON has has_discount == 1, the label is shown and the price text is replaced
        // with after_discount_money exactly as the server sent it, without the 金额/元 wrapping.
        if (eltator_tv_price_discount != null) {
            ExtensionBean extensionBean = JsonUtils.fromJson(mPayParams.getExtension(), ExtensionBean.class);
            if (extensionBean != null && extensionBean.getHas_discount() == 1) {
                eltator_tv_price_discount.setVisibility(View.VISIBLE);
                eltator_tv_price_discount.setText(extensionBean.getDiscount_label());
                eltator_tv_price.setText(extensionBean.getAfter_discount_money());
            } else {
                eltator_tv_price_discount.setVisibility(View.GONE);
            }
        }
        // In the else branch the fixed pay rows are used and the generated button row stays
        // hidden.
        if ("tanwandev".equals("check")) {
            initCheckView(view);
        }else {
            eltator_ll_pay.setVisibility(View.VISIBLE);
            eltator_ll_pay_type_auto.setVisibility(View.GONE);
        }
        //支付页展示打点
        JSONObject paramsJsObj = new JSONObject();
        try {
            // Event "SDK_PURCHASE" with id "12" marks that the pay page was shown for this order
            // number.
            paramsJsObj.put("SDK_PURCHASE_ID","12");
            paramsJsObj.put("ornum",mPayParams.getOrderID());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(view,"SDK_PURCHASE" ,paramsJsObj);
    }
    private void initCheckView(View view) {
        // A cached pay type list from TwConnectSDK is used when it has at least one entry, and no
        // request is made. Otherwise "retPayType" is fetched. In both paths a non-empty
        // payTypeSelect replaces the default selection.
        if (TwConnectSDK.getInstance().getRetPayTypeBean() != null && TwConnectSDK.getInstance().getRetPayTypeBean().getData() != null
                 && TwConnectSDK.getInstance().getRetPayTypeBean().getData().getPayType() != null &&  TwConnectSDK.getInstance().getRetPayTypeBean().getData().getPayType().size() > 0){
             // 初始化支付
            initPayType(TwConnectSDK.getInstance().getRetPayTypeBean().getData());
            if (!TextUtils.isEmpty(TwConnectSDK.getInstance().getRetPayTypeBean().getData().getPayTypeSelect())){
                payTypeSelectTag = TwConnectSDK.getInstance().getRetPayTypeBean().getData().getPayTypeSelect();
            }
            return;
        }
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("retPayType")
                .build()
                .execute(new CallBackAdapter<RetPayTypeBean>(RetPayTypeBean.class) {
                    @Override
                    protected void onNext(RetPayTypeBean t) {
                        // The selected tag is taken even when the list itself is empty and the
                        // built-in list is used instead.
                        if (t != null && t.getData() != null && !TextUtils.isEmpty(t.getData().getPayTypeSelect())){
                            payTypeSelectTag = t.getData().getPayTypeSelect();
                        }
                        // A missing or empty list, like a request error, falls back to payTypeJson
                        // through initPayType(null).
                        if (t != null && t.getData() != null && t.getData().getPayType() != null && t.getData().getPayType().size() > 0){
                            initPayType(t.getData());
                        }else{
                            // 使用默认支付方式
                            initPayType(null);
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        super.onError(ret, msg);
                        // 使用默认支付方式
                        initPayType(null);
                    }
                });
    }

    private void initPayType(RetPayTypeDataBean payType) {
        // This is also reached from a network callback, so it returns if the host activity has
        // finished in the meantime.
        if (mContext == null ||  mContext.isFinishing()){
            return;
        }
                // A null argument means the built-in list; its three entries give three buttons.
                if (payType == null) {
                    payType = JsonUtils.fromJson(payTypeJson, RetPayTypeDataBean.class);
                }
                for(int i = 0; i < payType.getPayType().size(); i++){
                    final Button payButton = new Button(mContext);
                    payButton.setGravity(Gravity.CENTER);
                    // Width 0 with the same weight on every button splits the row evenly. With
                    // three entries, each button gets a third.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (0, LinearLayout . LayoutParams . WRAP_CONTENT,2);
                    payButton.setPadding(DisplayUtil.dip2px(mContext, 4),DisplayUtil .dip2px (mContext, 4 ),DisplayUtil .dip2px (mContext, 4 ),DisplayUtil .dip2px (mContext, 4 ));
                    // The icon is chosen by tag through getPayTpyeIcon; tags it does not map get
                    // the default drawable.
                    Drawable drawableTop = getResources().getDrawable(getPayTpyeIcon(payType.getPayType().get(i).getPayTypeTag()));
                    payButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    payButton.setTextColor(getResources().getColor(TwUtils.addRInfo("color","eltator_main_text_black_color")));
                    payButton.setCompoundDrawablesWithIntrinsicBounds(null,drawableTop,null,null);
                    payButton.setBackgroundColor(Color.TRANSPARENT);
                    payButton.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 4));
                    payButton.setLayoutParams(layoutParams);
                    payButton.setText(payType.getPayType().get(i).getPayTypeText());
                    // The tag is stored on the button so the click handler can read it back into
                    // payTypeSelectTag before calling selectPay.
                    payButton.setTag(payType.getPayType().get(i).getPayTypeTag());
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payTypeSelectTag = (String) payButton.getTag();
                            selectPay();
                        }
                    });
                    eltator_ll_pay_type_auto.addView(payButton);
                }
    }

    /**
     * Passes the whole pay params object to the order report; it is called from initView only for
     * channels "1" and "68".
     */
    private void syToutiaoGetOrder() {
        LogReportUtils.getDefault().onOrderReport(mPayParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置Dialog宽、高为屏幕占比
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();//新建一个显示屏对象
        // The screen metrics are read before the dialog and window are checked; the size is only
        // applied when both exist.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() == null|| getDialog().getWindow()==null){
            return;
        }
        // The shorter screen side sets both dimensions. A 1920x1080 landscape screen gives 864
        // wide by 918 high, and a 1080x1920 portrait screen gives the same size.
        if(dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels){
            //横屏
            getDialog().getWindow().setLayout((int)(dmDisplayMetrics.heightPixels * 0.8),(int)(dmDisplayMetrics.heightPixels * 0.85));

        }else {
            //竖屏
            getDialog().getWindow().setLayout((int)(dmDisplayMetrics.widthPixels * 0.8),(int)(dmDisplayMetrics.widthPixels * 0.85));
        }
    }



private void setNotifyPaomadeng() {
        // Requests notices ("pmd") with the username and session token. Only the first returned
        // entry's title is shown.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("pmd")
                .addParams("uname", "" +TWSDK.getInstance().getUser().getUsername() )
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {

                        // A failed notice request only shows a toast; the notice row stays
                        // invisible.
                        ToastUtils.toastShow(getActivity(),msg);
                    }
                    @Override
                    protected void onNext(NoticeBean t) {
                        // getData() is used without a null check, so the response must carry a
                        // list, which may be empty.
                        if(t.getData().size() > 0){
                            // setBackground exists from API 16 on. Older devices get a transparent
                            // background, and the animation is started but never attached to the
                            // view.
                            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                                eltator_iv_pay_notify.setBackground(mFrameAnim);
                            }else {
                                eltator_iv_pay_notify.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            }
                            mFrameAnim.start();
                            eltator_ll_notify.setVisibility(View.VISIBLE);
                            eltator_tv_notify_paomadeng.setText(t.getData().get(0).getTitle());
                            // The title view is made focusable and focusable in touch mode.
                            eltator_tv_notify_paomadeng.setFocusable(true);
                            eltator_tv_notify_paomadeng.setFocusableInTouchMode(true);
                        }else{
                            eltator_ll_notify.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        // Uses the state-loss variant because dismiss is called from network and SDK callbacks
        // that may run after the activity saved its state.
        super.dismissAllowingStateLoss();
        Constants.TWPAYDIALOGSHOWING = false;
        // Cancelling the QR poll here stops further Payquery requests once the dialog is closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Set on every click, including close. The dismiss calls in each flow clear it again.
        Constants.TWPAYDIALOGSHOWING = true;
        if (view == eltator_iv_close_dia ){
            // The dialog is closed first, then the cancel code 33 is reported to the game.
            dismiss();
            TWSDK.getInstance().onResult(33, "pay cancel");
        }
        else if(view == eltator_ll_wxpay){
            // Each branch sets payChannel before starting, so the query and report later record
            // the right channel, then sends the channel code to reportPayType.
            payChannel = "wx";
            weChatPay();
            reportPayType("rolet");

        }else if(view == eltator_ll_zfbpay){
            payChannel = "zfb";
            TwControlAllPay payControl = new TwControlAllPay(getActivity());
            alipay(payControl, "alipay_aop");
            reportPayType("roleo");

        }else if(view == eltator_ll_yhkpay){
            payChannel = "yhk";
            TwControlAllPay payControl = new TwControlAllPay(getActivity());
            upmpPay(payControl);
            reportPayType("rolef");

        }
    }

    /**
     * 根据选择的支付方式发起支付
     */
    private void selectPay() {
        // aliPay and aliHbPay both count as "zfb" but place their order with different do values
        // ("alipay_aop" and "aliHbApp"). A tag that matches no branch does nothing.
        if(payTypeSelectTag.equals("aliPay")){
            payChannel = "zfb";
            TwControlAllPay payControl = new TwControlAllPay(getActivity());
            alipay(payControl, "alipay_aop");
            reportPayType("roleo");

        }else if(payTypeSelectTag.equals("wxPay")){
            payChannel = "wx";
            weChatPay();
            reportPayType("rolet");

        }else if(payTypeSelectTag.equals("aliHbPay")){
            payChannel = "zfb";
            TwControlAllPay payControl = new TwControlAllPay(getActivity());
            alipay(payControl, "aliHbApp");
            reportPayType("roleo");

        }else if(payTypeSelectTag.equals("uPay")){
            payChannel = "yhk";
            TwControlAllPay payControl = new TwControlAllPay(getActivity());
            upmpPay(payControl);
            reportPayType("rolef");

        }
    }

    private void reportPayType(String reportPayType) {
        // Event "SDK_PURCHASE" with id "13" records the chosen channel. The channel code ("rolet",
        // "roleo" or "rolef") goes in the gameroleid field next to the order number.
        JSONObject paramsJsObj = new JSONObject();
        try {
            paramsJsObj.put("SDK_PURCHASE_ID","13");
            paramsJsObj.put("ornum",mPayParams.getOrderID());
            paramsJsObj.put("gameroleid",reportPayType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onIntervalReport("SDK_PURCHASE",paramsJsObj);
    }

    /**
     * 微信支付
     */
    private void weChatPay() {
        // Clicks within 300 ms of the previous one are dropped, so one tap cannot start two
        // orders.
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("eltator", "多次点击，返回...................");
            return;
        }
        // Without the WeChat app installed the order is placed as "wxQr" in QR mode and paid by
        // scanning the code shown in this dialog.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
           isQr = true;
           webWxPay("wxQr");
        } else {
            // For channels "1" and "68" the server picks the provider: "0" Heepay, "1" H5 plugin,
            // "2" web page, "3" ZFTSdk, "4" mini program. Any other value starts nothing and
            // leaves the dialog open.
            if (TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68") )
            {
                //仅头条渠道走
                TwHttpUtils.getInstance()
                        .post()
                        .url(BaseService.PAY_WFT_WAY)
                        .addDo("zhipay_wx_wap")
                        .isShowprogressDia(true, getActivity())
                        .addParams("json","1")
                        .build()
                        .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
                            @Override
                            protected void onNext(WxPlatform t) {
                                Log.i("eltator", "微信支付方式：" + t.getPlatform());
                                // The platform string is compared without a null check, so the
                                // response must include it.
                                if (t.getPlatform().equals("0")) {

                                    hywWXPay();
                                } else if (t.getPlatform().equals("1")) {
                                    wftWXPay();
                                } else if (t.getPlatform().equals("2")) {
                                    webWxPay("wap_xw");
                                } else if (t.getPlatform().equals("3")) {
                                    zftPay();
                                } else if (t.getPlatform().equals("4")) {
                                    xcx_pay();
                                }
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                payFailDeal(msg);
                            }
                        });
            } else {
                // Channels other than "1" and "68" always use the web page flow.
                webWxPay("wap_xw");
            }
        }
    }

    private void xcx_pay() {
        //微信小程序
        TwHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("zhipay_wx_xcx")
                .addParams("orderid", mPayParams.getOrderID())
                .addParams("serverid", mPayParams.getServerId())
                .addParams("username", TWSDK.getInstance().getUser().getUsername())
                .addParams("paymoney", (int)mPayParams.getPrice() + "")
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WftPaydBean>(WftPaydBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                       payFailDeal(msg);
                    }

                    @Override
                    protected void onNext(WftPaydBean wftPaydBean) {
                        try {
                            // Class.forName throws when the library is not on the classpath. That
                            // exception is caught below and treated as a failed payment. A null
                            // activity only logs a message and leaves the dialog open.
                            Class wftPayManagerClass = Class.forName ( "com.commom.paywftlibrary.WftPayManager" );
                            if (wftPayManagerClass!=null&&getActivity()!=null){
                                RequestParm requestParm=new RequestParm ();
                                // The three mini program identifiers are copied from the
                                // response's data into the request.
                                requestParm.setAppId ( wftPaydBean.getData ().getAppletAppId () );//原始ID
                                requestParm.setProgramId ( wftPaydBean.getData ().getAppletId () );
                                requestParm.setTokenId ( wftPaydBean.getData ().getAppletTokenId () );
                                WftPayManager  wftPayManager = new WftPayManager ( getActivity ());
                                wftPayManager.payXcx ( requestParm );
                            }else{
                                Log.i ( "wanzi" ,"未注入xcx");
                            }



                        }catch (ClassNotFoundException e){
                            e.printStackTrace ();
                            payFailDeal(e.getMessage());
                        }

                    }
                });

    }

    /**
     * ZFTSdk 微信支付
     */
    private void zftPay() {

        // This flow shows its own loading dialog and turns off the request's progress dialog. The
        // loading dialog is closed by the ZFTSdk result or by a request error.
        twLoadingDialog = new TwLoadingDialog();
        twLoadingDialog.showCustomDialogForLoading(getActivity(), "正在启动支付");
        TwHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("zhipay_wx")
                .addParams("ext", mPayParams.getOrderID())
                .addParams("serverid", mPayParams.getServerId())
                .addParams("username", TWSDK.getInstance().getUser().getUsername())
                .addParams("paymoney", (int)mPayParams.getPrice() + "")
                .isShowprogressDia(false, getActivity())
                .build()
                .execute(new CallBackAdapter<AlipayOrderResult>(AlipayOrderResult.class) {
                    @Override
                    protected void onNext(AlipayOrderResult result) {
                        initTwPay(result);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                        if (twLoadingDialog != null) {
                            twLoadingDialog.cancelCustomDialogForLoading();
                        }
                    }
                });
    }

    private void initTwPay(AlipayOrderResult info) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the token_id from the order response is passed on to ZFTSdk.
            jsonObject.put("token_id", info.getToken_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success, code 10 goes to the game and a PayResultEvent(10) is posted, which makes
        // onEventMainThread record success and close the dialog.
        ZFTSdk.getInstance().pay("wx h5 proxy pay", jsonObject, new CallBack() {
            @Override
            public void onSucceed() {
                TWSDK.getInstance().onResult(10, "pay success");
                EventBus.getDefault().post(new PayResultEvent(10, "支付成功"));
                if (twLoadingDialog != null) {
                    twLoadingDialog.cancelCustomDialogForLoading();
                }
            }
            @Override
            public void onFailed(OrderException o) {
                o.printStackTrace();
                Log.e("error", o.getMessage() + ">>" + o.getErrorCode());
                // Error code -2 is reported to the game as a cancel (33), any other code as a
                // failure (11). Both cases post PayResultEvent(11), so onEventMainThread then runs
                // a Payquery with the loading dialog shown.
                if (o.getErrorCode() == -2) {
                    TWSDK.getInstance().onResult(33, "取消支付");
                } else {
                    TWSDK.getInstance().onResult(11, "pay fail");
                }
                EventBus.getDefault().post(new PayResultEvent(11, "支付失败"));
                if (twLoadingDialog != null) {
                    twLoadingDialog.cancelCustomDialogForLoading();
                }
            }
        });
    }

    /**
     * 网页微信支付
     * @param doStr 下单接口的 do 参数
     */
    private void webWxPay(final String doStr) {
        // The flag is set before the request, so an onActivityResult or PayResultEvent that comes
        // later will query the order.
        isWebWxPay = true;
        TwHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo(doStr)
                .addParams("serverid", mPayParams.getServerId())
                .addParams("ext", mPayParams.getOrderID())
                .addParams("paymoney", "" + mPayParams.getPrice())
                .isShowprogressDia(true, getActivity())
                .addParams("username", TWSDK.getInstance().getUser().getUsername())
                .build()
                .execute(new CallBackAdapter<RechargeWebJavaBean>(RechargeWebJavaBean.class) {
                    @Override
                    protected void onNext(RechargeWebJavaBean info) {
                        // In QR mode the code is shown inside this dialog. Otherwise
                        // TwWebReActivity opens the pay_url with request code 123, and
                        // onActivityResult starts the query when it returns.
                        if (isQr) {
                            qRPay(doStr, info);
                        } else {
                            Intent intent = new Intent(getActivity(), TwWebReActivity.class);
                            intent.putExtra("bg", "wei");
                            intent.putExtra("pay_url", info.getPay_url());
                            startActivityForResult(intent, 123);
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }
                });
    }

    private void qRPay(String doStr, RechargeWebJavaBean info) {
        // An empty QR URL only shows a toast; the selection rows stay visible so the user can try
        // again.
        if (TextUtils.isEmpty(info.getQrcode())) {
            ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
        } else {
            // "wxQr" gets the WeChat scan caption; any other do value, which here is "aliQr", gets
            // the Alipay one.
            if (doStr.equals("wxQr")) {
                eltator_tv_select_qr.setText("使用微信扫一扫，快速支付");
            } else {
                eltator_tv_select_qr.setText("使用支付宝扫一扫，快速支付");
            }
            // All selection rows are hidden so only the QR code and its caption remain.
            eltator_ll_pay_select.setVisibility(View.GONE);
            eltator_ll_qr.setVisibility(View.VISIBLE);
            eltator_ll_pay.setVisibility(View.GONE);
            //自动调起的支付
            eltator_ll_pay_type_auto.setVisibility(View.GONE);

            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(info.getQrcode(), eltator_iv_qr, true);
            // Reset before polling, so Payquery errors during the poll are ignored rather than
            // closing the dialog.
            isPollEnd = false;
            startPoll();
        }
    }

    private void startPoll() {
        // Queries about every 5 seconds for 2 minutes without a loading dialog. onFinish sets
        // isPollEnd before its last query, so only a failure at that point is reported and closes
        // the dialog.
        countDownTimer = new CountDownTimer(120000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getOrderResult(false);
            }

            @Override
            public void onFinish() {
                isPollEnd = true;
                getOrderResult(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * Heepay 微信支付
     */
    private void hywWXPay() {
        // Heepay WeChat order; the response is handed to HeepayPlugin with no result flag set
        // here.
        TwHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("sdk_heepay_wx")
                .isShowprogressDia(true, getActivity())
                .addParams("serverid", mPayParams.getServerId())
                .addParams("ext", mPayParams.getOrderID())
                .addParams("paymoney", "" + mPayParams.getPrice())
                .addParams("username", TWSDK.getInstance().getUser().getUsername())
                .build()
                .execute(new CallBackAdapter<HeepayInfo>(HeepayInfo.class) {

                    @Override
                    protected void onNext(HeepayInfo info) {
                        // The plugin gets one comma-joined string: token id, agent id, bill id and
                        // a fixed trailing field.
                        HeepayPlugin.pay(getActivity(), info.getToken_id() + "," + info.getAgent_id() + "," + info.getAgent_bill_id() + ",30");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }
                });
    }

    private void wftWXPay() {

        // The price is truncated to int both in the request and in the plugin message, so 6.5
        // becomes 6 in both places.
        TwHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("wft_wx")
                .addParams("ext", mPayParams.getOrderID())
                .addParams("serverid", mPayParams.getServerId())
                .addParams("username", TWSDK.getInstance().getUser().getUsername())
                .addParams("paymoney", (int)mPayParams.getPrice() + "")
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<AlipayOrderResult>(AlipayOrderResult.class) {

                    @Override
                    protected void onNext(AlipayOrderResult result) {

                        RequestMsg msg = new RequestMsg();
                        msg.setMoney((int)mPayParams.getPrice());
                        msg.setTokenId(result.getToken_id());
                        msg.setOutTradeNo(result.getOrderid());
                        // The plugin call gets the server's token and order id with the WeChat WAP
                        // trade type.
                        msg.setTradeType(MainApplication.PAY_WX_WAP);
                        PayPlugin.unifiedH5Pay(getActivity(), msg);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }
                });
    }


    private void payFailDeal(String msg) {
        // Common failure path for every request error: close any static loading dialog, show the
        // server message, report 11 and close this dialog.
        TwLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        TWSDK.getInstance().onResult(11, "pay fail");
        dismiss();
    }

    /**
     * @param payControl
     * @param doStr      支付宝下单接口的 do 参数
     */
    private void alipay(final TwControlAllPay payControl, final String doStr) {
        // Alipay clicks are blocked for 5 seconds under the "AliPayTag" key. Errors and
        // onActivityResult release that key early so the user can retry at once.
        if (IsFastClickUtils.isFastClick(5 * 1000, "AliPayTag")) {
            Log.e("eltator", "多次点击，返回...................");
            return;
        }
        if (TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68")) {

            // For channels "1" and "68", a missing Alipay app switches to QR mode with "aliQr"
            // instead of showing an error.
            if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                isQr = true;
                webAlipay("aliQr");
                return;
            }

            TwHttpUtils.getInstance()
                    .postBASE_PAY_URL()
                    .addDo(doStr)
                    .addParams("serverid", mPayParams.getServerId())
                    .addParams("paymoney", (int) mPayParams.getPrice() + "")
                    .addParams("username", TWSDK.getInstance().getUser().getUsername())
                    .addParams("orderid", mPayParams.getOrderID())
                    .isShowprogressDia(true, getActivity())
                    .build()
                    .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {

                        @Override
                        protected void onNext(AliPayParams t) {
                            // The loading dialog is closed before the order string goes to
                            // TwControlAllPay.alipay, which takes over the payment.
                            TwLoadingDialog.cancelDialogForLoading();
                            payControl.alipay(t.getOrderString());
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            payFailDeal(msg);
                            IsFastClickUtils.setFastClickTrue("AliPayTag");
                        }
                    });
        } else {
            // Other channels need the Alipay app installed and then pay through the
            // "heepay_alipay" web page. Without the app only a toast appears and the click guard
            // is released.
            if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
                IsFastClickUtils.setFastClickTrue("AliPayTag");
            } else {
                webAlipay("heepay_alipay");

            }
        }
    }

    private void webAlipay(final String doStr) {
        TwHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo(doStr)
                .addParams("serverid", mPayParams.getServerId())
                .addParams("paymoney", "" + mPayParams.getPrice())
                .addParams("username", TWSDK.getInstance().getUser().getUsername())
                .addParams("ext", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<RechargeWebJavaBean>(RechargeWebJavaBean.class) {
                    @Override
                    protected void onNext(RechargeWebJavaBean result) {
                        // Outside QR mode isUnkownPayRet is set before the web page opens. That
                        // lets onActivityResult's getOrderResult query even though isWebWxPay may
                        // still be false.
                        if (isQr) {
                            qRPay(doStr, result);
                        } else {
                            Intent intent = new Intent(getActivity(), TwWebReActivity.class);
                            isUnkownPayRet = true;
                            intent.putExtra("bg", "alipay");
                            intent.putExtra("pay_url", result.getPay_url());
                            startActivityForResult(intent, 123);
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                        IsFastClickUtils.setFastClickTrue("AliPayTag");
                    }
                });
    }

    private void upmpPay(final TwControlAllPay payControl) {
        // Union pay only gets an order id here and passes it to TwControlAllPay; no query flag is
        // set for this flow.
        TwHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("unionpay")
                .addParams("serverid", mPayParams.getServerId())
                .addParams("paymoney", "" + mPayParams.getPrice())
                .addParams("username", TWSDK.getInstance().getUser().getUsername())
                .addParams("ext", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<AlipayOrderResult>(AlipayOrderResult.class) {
                    @Override
                    protected void onNext(AlipayOrderResult t) {
                        Log.i("eltator", "upmpPay");
                        TwLoadingDialog.cancelDialogForLoading();
                        payControl.setAlipayId(t.getOrderid());
                        payControl.upmpPay(mContext);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }
                });
    }

    public void onEventMainThread(PayResultEvent event) {
        // Code 10 records success and closes, then shares the toast and dismiss below. Code 11
        // marks the result as unknown and queries with a loading dialog instead of giving up. Code
        // 33 and code 10033 fall through to show their message. Any other code shows an empty
        // toast and closes.
        Log.i("eltator", "onEventMainThread - PayResultEvent=" + event.getPayCode());
        String msg = "";
        if (event.getPayCode() == 10) {
            msg = "支付成功";
            setCheckout(true);
            dismiss();
        } else if (event.getPayCode() == 11) {
            isUnkownPayRet = true;
            getOrderResult(true);
            return;
        } else if (event.getPayCode() == 33) {
            msg = "支付取消";
        }
        if (event.getPayCode() == 10033) {
            msg = event.getMsg();
        }
        ToastUtils.toastShow(getActivity(), msg);
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IsFastClickUtils.setFastClickTrue("AliPayTag");
        Log.i("eltator", "onActivityResult pay");
        getOrderResult(true);
    }

    private void getOrderResult(boolean isShow) {
        // Nothing is sent unless a flow set one of the three flags, so results from native SDK
        // flows without a web or QR step are not queried here.
        if ((isUnkownPayRet) || (isWebWxPay) || (isQr)) {
            if (isShow) {
                TwLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
            }
            String key = "YOUR_PAY_QUERY_KEY";
            long time = System.currentTimeMillis();
            // The sign is the MD5 of the app key followed by the millisecond time. For key "k" and
            // time 123 it is MD5("k123").
            String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);

            if (mPayParams == null) {
                mPayParams = TwConnectSDK.getInstance().getPayParams();
            }
            // The order id and the params JSON with paymentChannel are captured now for the
            // fallback check in onError.
            final String orderId = mPayParams.getOrderID();
            Map<String, Object> map = new HashMap<>();
            map.put("paymentChannel", payChannel);
            final String payParams = mPayParams.toJson(map);
            TwHttpUtils.getInstance()
                    .post()
                    .url(BaseService.PAYQUERY)
                    .addDo("Payquery")
                    .addParams("orderid", TwConnectSDK.getInstance().getPayParams().getOrderID())
                    .addParams("time", "" + time)
                    .addParams("sign", sign)
                    .addParams("flag", MD5.getMD5String(MD5.getMD5String(time + key) + key))
                    .addParams("key", key)
                    .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                @Override
                protected void onNext(CommenHttpResult t) {
                    // Any successful response counts as paid. The server message is shown, 10 goes
                    // to the game, success is reported and the dialog closes.
                    TwLoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(getActivity(), t.getMsg());
                    TWSDK.getInstance().onResult(10, "pay success");
                    setCheckout(true);
                    dismissAllowingStateLoss();
                }

                @Override
                protected void onError(int ret, String msg) {
                    // During an active QR poll errors are ignored so the next tick tries again.
                    // Outside QR mode, or after the last poll, the order goes to the worker's
                    // checkOrderResult with its id's hash, the params JSON and 5000, and is then
                    // treated as failed.
                    if (isPollEnd || !isQr) {
                        Log.e("eltator", "Payquery ret:" + ret + ":" + msg);
                        TwConnectSDK.getInstance().getTwWorker().checkOrderResult(orderId.hashCode(), payParams, 5000);
                        //结果错误
                        payFailDeal(msg);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so events posted after the view is gone do not
        // reach this fragment.
        EventBus.getDefault().unregister(this);
        Constants.TWPAYDIALOGSHOWING = false;
    }


    /**
     * Reports the outcome with the current payChannel, reloading the params from TwConnectSDK if
     * none were set.
     */
    public void setCheckout(boolean is_success) {
        if (mPayParams == null) {
            mPayParams = TwConnectSDK.getInstance().getPayParams();
        }
        LogReportUtils.getDefault().onPayReport(mPayParams,payChannel, is_success);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Has to be called before the dialog's view is created to take the place of TwConnectSDK's
     * params in initView.
     */
    public void setParams(TWPayParams params) {
        mPayParams = params;
    }

    public int getPayTpyeIcon(String payTypeTag) {
        // aliHbPay and any unknown tag fall through to the default icon. A null tag would throw
        // here.
        if (payTypeTag.equals("aliPay")) {
            return TwUtils.addRInfo("drawable","eltator_ic_zfb");
        }else if (payTypeTag.equals("wxPay")){
           return TwUtils.addRInfo("drawable","eltator_ic_wx");
        }else if(payTypeTag.equals("uPay")){
            return TwUtils.addRInfo("drawable","eltator_ic_paybank");
        }
        return TwUtils.addRInfo("drawable","eltator_ic_tokio");
    }

}
