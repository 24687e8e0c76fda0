/*
 * Sends an AddOrderEvent each time the submit button is pressed and reads the XML reply on the
 * main thread. If the first <status> element is O000, the hosting activity ends with RESULT_OK.
 * Otherwise the first <message> element's text goes into the hint. Replies sent by other event
 * classes, and failed connections, are ignored, so a network error leaves the screen as it was.
 */
package com.fenravo.ch5.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravo.ch5.R;
import com.fenravo.ch5.connection.ConnectionService;
import com.fenravo.ch5.connection.event.AddOrderEvent;
import com.fenravo.ch5.connection.event.EventHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Orders VIP. A paid order (O000) finishes with RESULT_OK, so VIPFragment asks for the order status
 * again; any other reply shows its message. Leaving with back gives RESULT_CANCELED.
 */
public class BuyVIPFragment extends Fragment {
    /**
     * Set in onCreateView; the handler writes the server's message into it when a reply arrives.
     */
    private TextView txtHint;

    public static BuyVIPFragment newInstance() {
        return new BuyVIPFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_buy_vip, container, false);
        txtHint = view.findViewById(R.id.txtHint);
        // Every press queues another order, and the button stays enabled meanwhile.
        // ConnectionService runs the orders one at a time, so their replies come back in press
        // order.
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            AddOrderEvent addOrderEvent = new AddOrderEvent(getActivity());
            // Ties the reply to this fragment's handler, so it lands in dispatchMessage below.
            addOrderEvent.setHandler(mEventHandler);
            ConnectionService.getInstance().addAction(addOrderEvent, getActivity());
        });
        return view;
    }

    /**
     * EventHandler binds to the main looper, so views can be touched inside dispatchMessage.
     */
    EventHandler mEventHandler = new EventHandler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Filters on the sender class name that EventHandler stores in each message.
            // MSG_FAILURE replies carry an exception string rather than XML, so they are dropped
            // here.
            if (!getClassName(msg).equals(AddOrderEvent.class.getName()) || msg.what != ConnectionService.MSG_SUCCESS) {
                return;
            }
            try {
                // msg.obj is the reply text that ConnectionService passed to sendReply.
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader((String) msg.obj))).getDocumentElement();
                // getElementsByTagName searches the whole tree below the root, so the element may
                // sit at any depth; only the first match is used.
                NodeList status = root.getElementsByTagName("status");
                NodeList message = root.getElementsByTagName("message");
                // A reply whose status is not O000 and that has no message element changes nothing
                // on screen.
                if (status.getLength() > 0 && status.item(0).getTextContent().equals("O000")) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else if (message.getLength() > 0) {
                    txtHint.setText(message.item(0).getTextContent());
                }
            } catch (SAXException | IOException | ParserConfigurationException e) {
                // Malformed XML is only logged, and the page stays as it was.
                e.printStackTrace();
            }
        }
    };
}
