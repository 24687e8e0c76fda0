/*
 * Shows the user's VIP status by sending a GetOrderStatusEvent through ConnectionService when the
 * view is created, and again when onActivityResult sees REQUEST_VIP with RESULT_OK. The reply
 * arrives in mEventHandler as an XML string and is parsed with DOM. Its expire_date goes to
 * Utility.setExpireDay and is read back through getExpireDay into mExpire, which sets the button
 * and status texts. btnSubmit opens SimpleActivity on the BUY_VIP page under request code
 * REQUEST_VIP.
 */
package com.fenravo.ch5.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenravo.ch5.R;
import com.fenravo.ch5.activity.SimpleActivity;
import com.fenravo.ch5.connection.ConnectionService;
import com.fenravo.ch5.connection.event.EventHandler;
import com.fenravo.ch5.connection.event.GetOrderStatusEvent;
import com.fenravo.ch5.tool.Constants;
import com.fenravo.ch5.tool.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VIPFragment extends Fragment {
    /**
     * Matched in onActivityResult, where any other request code is ignored.
     */
    private static final int REQUEST_VIP = 10033;
    @BindView(R.id.txtVipStatus)
    TextView txtVipStatus;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Starts empty, so before the first successful reply onClick takes the else branch. Once set,
     * the value "-" selects the vip_none_vip status text.
     */
    private String mExpire = "";

    public static VIPFragment newInstance() {
        return new VIPFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_vip, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 服務:會員資訊查詢
        GetOrderStatusEvent getOrderStatusEvent = new GetOrderStatusEvent(getActivity());
        getOrderStatusEvent.setHandler(mEventHandler);
        // addAction queues the request with the activity as context. The response comes back
        // through mEventHandler, not here.
        ConnectionService.getInstance().addAction(getOrderStatusEvent, getActivity());
    }

    /**
     * Handles responses only from GetOrderStatusEvent, and only where msg.what is MSG_SUCCESS.
     * Parse failures are only logged, so the view keeps its previous text.
     */
    EventHandler mEventHandler = new EventHandler() {
        @Override
        public void dispatchMessage(Message msg) {
            // getClassName tells which event produced msg, so replies from other event types sent
            // to this handler fall through untouched.
            String classname = getClassName(msg);
            if (classname.equals(GetOrderStatusEvent.class.getName())) {
                if (msg.what == ConnectionService.MSG_SUCCESS) {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Reject DOCTYPE declarations where the parser supports it
                    try {
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    DocumentBuilder db;
                    try {
                        db = dbf.newDocumentBuilder();
                        // The cast assumes msg.obj is the response body as a String. The UTF-8
                        // encoding step can throw UnsupportedEncodingException, which lands in the
                        // IOException catch below.
                        InputSource is = new InputSource(new ByteArrayInputStream(((String) msg.obj).getBytes("utf-8")));
                        Document doc = db.parse(is);
                        Element ele = doc.getDocumentElement();
                        // getElementsByTagName searches all descendants, so only the first status
                        // and the first expire_date anywhere in the document are used.
                        NodeList respOrderStatus = ele.getElementsByTagName("status");
                        NodeList respExpireDate = ele.getElementsByTagName("expire_date");
                        if (respOrderStatus.getLength() > 0) {
                            // Only the status value "L000" leads to a view update. An empty status
                            // element has no first child, so getFirstChild returns null and this
                            // line throws NullPointerException.
                            if (respOrderStatus.item(0).getFirstChild().getNodeValue().equals("L000")) {
                                if (respExpireDate.getLength() > 0) {
                                    // The value goes through Utility and mExpire is read back from
                                    // getExpireDay, so the text shown is whatever Utility stores
                                    // and returns.
                                    Utility.setExpireDay(respExpireDate.item(0).getFirstChild().getNodeValue());
                                    mExpire = Utility.getExpireDay();
                                    // For example, "-" gives the button vip_subscript_vip and the
                                    // status vip_none_vip. Any other value v gives vip_add_vip and
                                    // vip_expire_time formatted with v.
                                    if (mExpire.equals("-")) {
                                        btnSubmit.setText(getString(R.string.vip_subscript_vip));
                                        txtVipStatus.setText(getString(R.string.vip_none_vip));
                                    } else {
                                        btnSubmit.setText(getString(R.string.vip_add_vip));
                                        txtVipStatus.setText(getString(R.string.vip_expire_time, mExpire));
                                    }
                                }
                            }
                        }
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Launches SimpleActivity with fragment_page set to BUY_VIP whatever mExpire holds. The
     * request goes through the host activity's startActivityForResult with REQUEST_VIP.
     */
    @OnClick(R.id.btnSubmit)
    public void onClick() {
        if (mExpire.equals("-")) {
            Intent it = new Intent(getActivity(), SimpleActivity.class);
            it.putExtra("fragment_page", Constants.FragmentPage.BUY_VIP.getValue());
            getActivity().startActivityForResult(it, REQUEST_VIP);
        } else {
            Intent it = new Intent(getActivity(), SimpleActivity.class);
            it.putExtra("fragment_page", Constants.FragmentPage.BUY_VIP.getValue());
            getActivity().startActivityForResult(it, REQUEST_VIP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results leave the displayed status as it is.
        switch (requestCode) {
            case REQUEST_VIP:
                if (resultCode == Activity.RESULT_OK) {
                    // 服務:會員資訊查詢
                    GetOrderStatusEvent getOrderStatusEvent = new GetOrderStatusEvent(getActivity());
                    getOrderStatusEvent.setHandler(mEventHandler);
                    ConnectionService.getInstance().addAction(getOrderStatusEvent, getActivity());
                }
                break;
        }
    }
}
