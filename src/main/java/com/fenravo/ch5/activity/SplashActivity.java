/*
 * Runs the app's splash screen, which sets the UI locale from a stored language id, turns Wi-Fi on
 * in NORMAL MAC mode and queues a box-data post. On each resume it either binds to an external
 * AIDL service to get a MAC address or sends the server requests right away. Replies come back
 * through mHandler, which picks a parser by event class name for server time, version check or
 * index content. A version status of M005, M006 or M010 opens a dialog whose button downloads an
 * APK through DownloadFile and opens the installer. An index status other than A002 clicks the
 * enter button, which leads to MainActivity, going through a passcode screen first when a lock
 * pattern is on.
 */
package com.fenravo.ch5.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenravo.ch5.R;
import com.fenravo.ch5.connection.ConnectionService;
import com.fenravo.ch5.connection.event.BaseConnectionEvent;
import com.fenravo.ch5.connection.event.CheckVersionEvent;
import com.fenravo.ch5.connection.event.ConnectionPostEvent;
import com.fenravo.ch5.connection.event.EventHandler;
import com.fenravo.ch5.connection.event.GetIndexContentEvent;
import com.fenravo.ch5.connection.event.GetServerTimeEvent;
import com.fenravo.ch5.connection.event.SendBoxDataEvent;
import com.fenravo.ch5.model.VersionObject;
import com.fenravo.ch5.tool.Constants;
import com.fenravo.ch5.tool.Utility;
import com.fenravo.ch5.tool.YoliBLog;
import com.yxc.aidlcontrol.ISoftAidlCallback;
import com.yxc.aidlcontrol.ISoftAidlInterface;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SplashActivity extends Activity {

    @BindView(R.id.btnEnter)
    Button btnEnter;
    @BindView(R.id.msgTextView)
    TextView msgTextView;
    /**
     * Set true only by handleCheckVersionEvent when an update dialog is shown;
     * handleIndexContentEvent reads it to hold back the automatic enter click so the user stays on
     * the update dialog.
     */
    private Boolean needUpdate = false;
    private ProgressDialog mProgressDialog;
    /**
     * Filled from the children of the first <list> element of the version reply; DownloadFile and
     * the dialog button read its download URL and last version from here.
     */
    private VersionObject mVersion = new VersionObject();
    /**
     * Path of the downloaded APK, shared by DownloadFile and the installer intent in
     * onPostExecute.
     */
    private String PATH_APK;
    String indexContent = "";

    private static final String TAG = "SplashActivity";
    private ISoftAidlInterface mISoftAidlInterface;
    /**
     * Bind timeout started by bindService; it is cancelled on the first successful version check,
     * when bindService runs again, or in onDestroy.
     */
    private Timer mBindServiceTimer;
    /**
     * Set as soon as bindService is called, not when the connection arrives, so a later onResume
     * does not bind a second time while the first bind is still pending.
     */
    private boolean mServiceBound = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 24 the APK goes into app-private storage and is shared through FileProvider;
        // below that it goes to public Downloads so the installer can open it by file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PATH_APK = getApplication().getFilesDir() + "/tvbox.apk";
        } else {
            PATH_APK = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/tvbox.apk";
        }
        Log.d("@@@","PATH_APK"+PATH_APK);

        Locale myLocale;
        // Language id mapping: 1 gives zh, 3 gives en, 4 gives ja, and any other number (2
        // included) falls back to zh; a non-numeric id throws NumberFormatException from
        // Integer.valueOf.
        switch (Integer.valueOf(Utility.getSLID(getApplicationContext()))) {
            case 1:
                myLocale = new Locale("zh");
                break;
            case 3:
                myLocale = new Locale("en");
                break;
            case 4:
                myLocale = new Locale("ja");
                break;
            default:
                myLocale = new Locale("zh");
                break;
        }
        // The configuration is updated before setContentView, so the layout and every later
        // getString call use the chosen locale.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // if launch fun from background app, destroy this activity
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            // A launcher start while this task already has other activities just finishes, which
            // returns the user to the running task instead of stacking a second splash.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Only NORMAL mode reads the MAC from the Wi-Fi hardware, so Wi-Fi is switched on here;
        // provider mode gets the MAC from the bound service instead.
        if (ConnectionPostEvent.MAC_ADDR_SOURCE_TYPE ==
                ConnectionPostEvent.MacAddrSourceType.NORMAL) {
            WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        }
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        TextView tvVersion = findViewById(R.id.version_textView);
        tvVersion.setText("ver7.1.250507");
        // Despite its name this only queues SendBoxDataEvent; mHandler has no branch for that
        // class, so its reply is dropped, and navigation happens later through btnEnter.
        proceedToNextActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In provider mode the server requests wait until onServiceConnected has a MAC address.
        // Otherwise they are queued again on every resume.
        if (ConnectionPostEvent.MAC_ADDR_SOURCE_TYPE ==
                ConnectionPostEvent.MacAddrSourceType.PROVIDER_COM_XYC) {
            if (!mServiceBound) {
                bindService();
            }
        } else {
            readyToTalkToAPI();
        }
    }

    private void readyToTalkToAPI() {
        // Server time and the version check are queued as separate actions. Index content is not
        // queued on its own; it is attached as a sub-event of the version check, and mHandler is
        // set only on the version event here.
        GetServerTimeEvent getTimeEvent = new GetServerTimeEvent();
        getTimeEvent.setHandler(mHandler);
        ConnectionService.getInstance().addAction(getTimeEvent, this);

        CheckVersionEvent versionEvent = new CheckVersionEvent();
        GetIndexContentEvent indexContentEvent = new GetIndexContentEvent(this);
        versionEvent.addSubEvent(indexContentEvent);
        versionEvent.setHandler(mHandler);
        ConnectionService.getInstance().addAction(versionEvent, this);

    }

    private void proceedToNextActivity() {
        SendBoxDataEvent postEvent = new SendBoxDataEvent(this);
        postEvent.setHandler(mHandler);
        ConnectionService.getInstance().addAction(postEvent, getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The download goes ahead here when requestStoragePermission returned false earlier and
        // the user then grants access; a denial only shows a toast and the splash stays open.
        switch (requestCode) {
            case Utility.REQUEST_STORAGE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // An empty download URL means nothing is fetched.
                    if (mVersion != null && !mVersion.getDownload_url().equals("")) {
                        new DownloadFile().execute(mVersion.getDownload_url());
                    }
                } else {
                    Toast.makeText(this, getString(R.string.request_storage_permission_not_open), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Routes replies by the event class name in the message. Replies whose what is not
     * MSG_SUCCESS, and any other event class, are ignored.
     */
    EventHandler mHandler = new EventHandler() {
        @Override
        public void dispatchMessage(Message msg) {

            if (getClassName(msg).equals(GetIndexContentEvent.class.getName())) {
                if (msg.what == ConnectionService.MSG_SUCCESS) {
                    handleIndexContentEvent(msg);
                }
            } else if (getClassName(msg).equals(GetServerTimeEvent.class.getName())) {
                if (msg.what == ConnectionService.MSG_SUCCESS) {
                    handleServerTimeEvent(msg);
                }
            } else if (getClassName(msg).equals(CheckVersionEvent.class.getName())) {
                if (msg.what == ConnectionService.MSG_SUCCESS) {
                    handleCheckVersionEvent(msg);
                }
            }
        }
    };

    /**
     * Parses the reply as UTF-8 XML. Status A002 (unless version checks are skipped) shows the
     * first <message> text and keeps the splash open. Any other status stores the raw XML in
     * MainActivity.IndexContent and clicks enter unless needUpdate is set. A missing or empty
     * <status> does nothing.
     */
    private void handleIndexContentEvent(Message msg) {
        if (msg.what == ConnectionService.MSG_SUCCESS) {
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder dombuilder;
            try {
                dombuilder = domfac.newDocumentBuilder();
                Document doc = dombuilder.parse(new InputSource(new ByteArrayInputStream(((String) msg.obj).getBytes("utf-8"))));
                Element root = doc.getDocumentElement();

                NodeList status = root.getElementsByTagName("status");
                NodeList message = root.getElementsByTagName("message");

                Node node;
                if (status.getLength() > 0) {
                    node = status.item(0).getFirstChild();
                    if (node != null) {
                        if (!Utility.isSkipVersionCheck() && node.getNodeValue().equals("A002")) {
                            msgTextView.setVisibility(View.VISIBLE);
                            if (message.getLength() > 0) {
                                node = message.item(0).getFirstChild();
                                msgTextView.setText(node.getNodeValue());
                            }
                        } else {
                            MainActivity.IndexContent = (String) msg.obj;
                            if (!needUpdate) {
                                btnEnter.performClick();
                            }
                        }
                    }
                }
            } catch (SAXException | IOException | ParserConfigurationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The text of the first <time> element is parsed as a Long and passed to Utility.setTimeDiff.
     * A non-numeric value throws NumberFormatException, which is not among the caught exceptions.
     */
    private void handleServerTimeEvent(Message msg) {
        if (msg.what == ConnectionService.MSG_SUCCESS) {
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder dombuilder;
            try {
                dombuilder = domfac.newDocumentBuilder();
                Document doc = dombuilder.parse(new InputSource(new ByteArrayInputStream(((String) msg.obj).getBytes("utf-8"))));
                Element root = doc.getDocumentElement();

                NodeList time = root.getElementsByTagName("time");
                Node node;
                if (time.getLength() > 0) {
                    node = time.item(0).getFirstChild();
                    if (node != null) {
                        String serTime = node.getNodeValue();
                        YoliBLog.e("Service time" + serTime);
                        Utility.setTimeDiff(Long.valueOf(serTime));
                    }
                }
            } catch (SAXException | IOException | ParserConfigurationException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleCheckVersionEvent(Message msg) {
        if (msg.what == ConnectionService.MSG_SUCCESS) {
            // A successful version check shows that binding and the network both worked, so the
            // bind timeout and its error dialog are cancelled and the spinner is hidden. The timer
            // exists only after bindService.
            if (mBindServiceTimer != null) {
                mBindServiceTimer.cancel();
                mBindServiceTimer = null;
                endLoading();
            }
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder dombuilder;
            try {
                dombuilder = domfac.newDocumentBuilder();
                Document doc = dombuilder.parse(new InputSource(new ByteArrayInputStream(((String) msg.obj).getBytes("utf-8"))));
                Element root = doc.getDocumentElement();

                NodeList status = root.getElementsByTagName("status");
                NodeList lastVersion = root.getElementsByTagName("last_version");
                NodeList listVersion = root.getElementsByTagName("list");
                Node node;
                // The version list is read before the status, so mVersion holds the download data
                // whether or not a dialog follows.
                if (listVersion.getLength() > 0) {
                    mVersion.setDatas(listVersion.item(0).getChildNodes());
                }
                if (status.getLength() > 0) {
                    node = status.item(0).getFirstChild();
                    if (node != null) {
                        if (!Utility.isSkipVersionCheck()) {
                            // Only these three statuses show the update dialog; for every other
                            // status the method just keeps the parsed version data.
                            if (node.getNodeValue().equals("M005") || node.getNodeValue().equals("M006") || node.getNodeValue().equals("M010")) {
                                NodeList message = root.getElementsByTagName("message");
                                Element messageElement = (Element) message.item(0);
                                String msgText = messageElement.getFirstChild().getNodeValue();
                                needUpdate = true;
                                final LayoutInflater dialogInflater = LayoutInflater.from(this);
                                final View dialogView = dialogInflater.inflate(R.layout.dialog_msg, null);
                                TextView alertMsg = dialogView.findViewById(R.id.alert_msg);
                                alertMsg.setText(msgText);
                                // The dialog is shown first, then sized to 900 by 500 pixels and
                                // made non-cancelable, so its button is the only way to close it.
                                final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).show();
                                alertDialog.getWindow().setLayout(900, 500);
                                alertDialog.setCancelable(false);
                                Button alertCancel = dialogView.findViewById(R.id.alert_cancel);
                                // The button dismisses the dialog and starts the download. A true
                                // result from requestStoragePermission means access is already
                                // granted; on false the download waits for
                                // onRequestPermissionsResult.
                                alertCancel.setOnClickListener(v -> {
                                    alertDialog.dismiss();
                                    if(Utility.requestStoragePermission(SplashActivity.this)) {
                                        if (mVersion != null && !mVersion.getDownload_url().equals("")) {
                                            new DownloadFile().execute(mVersion.getDownload_url());
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (SAXException | IOException | ParserConfigurationException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btnEnter)
    public void onClick() {
        // With a lock pattern on, the passcode page opens with request code 10001 and
        // onActivityResult decides the next step. Without it, MainActivity starts and the splash
        // finishes so back does not return here.
        if (Utility.getLockPatternIsOn(this)) {
            Intent in = new Intent(this, SimpleActivity.class);
            in.putExtra("fragment_page", Constants.FragmentPage.INPUT_PASSCODE.getValue());
            startActivityForResult(in, 10001);
        }else{
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Downloads url[0] to tvbox.apk while showing a blocking horizontal progress dialog. It
     * returns null on success or the exception text on failure, and onPostExecute treats any
     * non-null value as failure.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(SplashActivity.this);
            mProgressDialog.setTitle(getString(R.string.splash_download_title));
            mProgressDialog.setMessage(getString(R.string.splash_download_msg));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgress(0);
            mProgressDialog.setMax(100);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                URL webUrl = new URL(url[0]);
                // This connection is used only to read the content length, which is -1 when the
                // server does not send one; the bytes come from a second request opened by
                // webUrl.openStream().
                URLConnection connection = webUrl.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                InputStream input = new BufferedInputStream(webUrl.openStream());
                OutputStream output;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 and up this is the same file PATH_APK names, so the FileProvider
                    // URI built later points at it.
                    File file = new File(getFilesDir(), "tvbox.apk");
                    output = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {

                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (fileLength > 0) {
                            // Percent of bytes read so far; for example 512000 of 1024000 gives
                            // 50. total is a long, so total * 100 does not overflow for large
                            // files. With an unknown length no progress is published and the bar
                            // stays at 0.
                            publishProgress((int) ((total * 100) / fileLength));
                        }

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                } else {

                    output = new FileOutputStream(PATH_APK);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {

                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (fileLength > 0) {
                            publishProgress((int) ((total * 100) / fileLength));
                        }

                        // writing data to file
                        output.write(data, 0, count);

                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                }
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
                // Any exception, whether on connect, read or write, ends the task with a non-null
                // result, which onPostExecute reports as failure.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            mProgressDialog.dismiss();
            // On failure only a toast is shown and the splash stays, still behind the
            // non-cancelable state left by the dismissed update dialog.
            if (error != null) {
                Toast.makeText(SplashActivity.this, getString(R.string.splash_download_failed), Toast.LENGTH_SHORT).show();
                return;
            }

            // The last version is recorded only after a successful download, before the installer
            // opens.
            Utility.setLastVersion(SplashActivity.this, mVersion.getLast_version());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 a file URI given to another app throws FileUriExposedException, so a
                // content URI from the FileProvider authority is used and read permission is
                // granted on the intent.
                intent.setDataAndType(FileProvider.getUriForFile(SplashActivity.this, "com.fenravo.ch5.FileProvider",
                        new File(PATH_APK)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                finish();
            } else {
                // Below API 24 the public Downloads file is passed by file URI, and NEW_TASK
                // starts the installer in its own task.
                intent.setDataAndType(Uri.fromFile(new File(PATH_APK)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10001 matches the request in onClick. OK opens MainActivity; cancel finishes and kills
        // the whole process. Other result codes leave the splash open.
        if (requestCode == 10001) {
            // 密碼的返回
            if (resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    // Disable back key of phone worked
    @Override
    public void onBackPressed() {
        // Back is ignored, so the splash can be left only through the enter flow, the installer,
        // or an exit or cancel path.
        return;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its error dialog from being posted after the activity is
        // gone. In provider mode the callback is unregistered before unbinding, and unbinding
        // happens only if a bind was requested.
        super.onDestroy();
        if (mBindServiceTimer != null) {
            Log.i(TAG, "onDestroy: mBindServiceTimer cancelled");
            mBindServiceTimer.cancel();
            mBindServiceTimer = null;
        }
        if (ConnectionPostEvent.MAC_ADDR_SOURCE_TYPE ==
                ConnectionPostEvent.MacAddrSourceType.PROVIDER_COM_XYC) {
            if (mISoftAidlInterface != null) {
                try {
                    mISoftAidlInterface.unRegister(aidlCallback);
                } catch (Exception e) {
                    Log.e(TAG, "onDestroy: ", e);
                }
            }
            if (mServiceBound) {
                unbindService(mServiceConnection);
            }
        }
    }

    /**
     * When connected, wraps the binder, registers aidlCallback, then fills PROVIDER_MAC_ADDR from
     * the LAN MAC, falling back to the Wi-Fi MAC while still null, and then starts the server
     * requests. A MAC set earlier skips both lookups, and a RemoteException during lookup is
     * rethrown and ends the app.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected: " + name);
            mISoftAidlInterface = ISoftAidlInterface.Stub.asInterface(service);

            try {
                mISoftAidlInterface.register(aidlCallback);
            } catch (Exception e) {
                Log.e(TAG, "onServiceConnected: ", e);
            }

            Log.i(TAG, "asInterface: " + mISoftAidlInterface);
            if (BaseConnectionEvent.PROVIDER_MAC_ADDR == null) {
                try {
                    // getLanMac is called twice, once for the log and once for the value stored on
                    // the next line.
                    Log.d(TAG, "getLanMac()="+mISoftAidlInterface.getLanMac());
                    BaseConnectionEvent.PROVIDER_MAC_ADDR = mISoftAidlInterface.getLanMac();
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }
            if (BaseConnectionEvent.PROVIDER_MAC_ADDR == null) {
                try {
                    Log.d(TAG, "getWifiMac()="+mISoftAidlInterface.getWifiMac());
                    BaseConnectionEvent.PROVIDER_MAC_ADDR = mISoftAidlInterface.getWifiMac();
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }
            readyToTalkToAPI();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected: " + name);
        }

        @Override
        public void onBindingDied(ComponentName name) {
            ServiceConnection.super.onBindingDied(name);
        }
    };

    /**
     * Receives the service's download and install progress; it only logs, and uninstall results
     * are ignored, so none of it changes the UI.
     */
    private ISoftAidlCallback aidlCallback = new ISoftAidlCallback.Stub() {
        @Override
        public void onDownloadApk(String pck, final long len, long curr) throws RemoteException {
            Log.i(TAG, "onDownloadApk: path " + pck + " size = " + curr + "/" + len);
        }

        @Override
        public void onDownloadSuccess(String pck) throws RemoteException {
            Log.i(TAG, "onDownloadSuccess: ----------");

        }

        @Override
        public void onDownloadFailure(String pck) throws RemoteException {
            Log.e(TAG, "onDownloadFailure: " + pck);

        }

        @Override
        public void onInstallApk(String pck, final long len, long curr) throws RemoteException {
            Log.i(TAG, "onInstallApk: path " + pck + " size = " + curr + "/" + len);
        }

        @Override
        public void onInstallSuccess(String pck) throws RemoteException {
            Log.i(TAG, "onInstallSuccess: ---------------------");
        }

        @Override
        public void onInstallFailure(String pck) throws RemoteException {
            Log.e(TAG, "onInstallFailure: " + pck);
        }

        @Override
        public void onUnInstallSuccess(String pck) throws RemoteException {

        }

        @Override
        public void onUnInstallFailure(String pck) throws RemoteException {

        }
    };

    /**
     * Shows the spinner, replaces any earlier timer, arms a 15-second timeout, then binds. If no
     * version check succeeds in time, a non-cancelable dialog offers only exit. It shows the
     * network message (logged NO INTERNET CONNECTION) when the interface and a MAC are both
     * present, otherwise the MAC message (logged MAC NOT AVAILABLE).
     */
    private void bindService() {
        startLoading();
        if (mBindServiceTimer != null) {
            Log.i(TAG, "bindService: mBindServiceTimer cancelled and reset");
            mBindServiceTimer.cancel();
            mBindServiceTimer = null;
        }
        mBindServiceTimer = new Timer();
        mBindServiceTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "mBindServiceTimer fired");
                // TimerTask runs on the timer's own thread, so the spinner and dialog work is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endLoading();
                        String strMsg = "";

                        if (mISoftAidlInterface != null
                                && (BaseConnectionEvent.PROVIDER_MAC_ADDR != null)) {
                            strMsg = "無法連接網路，請確認連線狀態";
                            Log.i(TAG, "NO INTERNET CONNECTION");
                        } else {
                            strMsg = "無法取得機碼(MAC)";
                            Log.i(TAG, "MAC NOT AVAILABLE");
                        }
                        new AlertDialog.Builder(SplashActivity.this)
                                .setMessage(strMsg)
                                .setCancelable(false)
                                .setNegativeButton("退出程式/Exit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    }
                });
            }
        }, 15000);
        Log.i(TAG, "mBindServiceTimer is set");

        Log.i(TAG, "Binding to provider service");
        // Since API 21 bindService rejects implicit intents, so the target package is set
        // explicitly.
        Intent intent = new Intent("com.yxc.aidlcontrol.BIND_SERVICE");
        intent.setPackage("com.yxc.aidlcontrol");
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        // The flag is set whatever bindService returns, so a failed bind is still unbound in
        // onDestroy and is not retried on resume.
        mServiceBound = true;
    }

    public void startLoading() {
        // Shows the pb_loading spinner; endLoading hides it again with GONE.
        ProgressBar pbLoading = findViewById(R.id.pb_loading);
        pbLoading.setVisibility(View.VISIBLE);
    }

    public void endLoading() {
        ProgressBar pbLoading = findViewById(R.id.pb_loading);
        pbLoading.setVisibility(View.GONE);
    }
}
