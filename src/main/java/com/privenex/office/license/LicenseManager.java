package com.privenex.office.license;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;

import app.log.AppLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 라이선스 검증 관리 class
 * 결과 코드: 10001 성공, 10002 실패
 */
public class LicenseManager implements EvListener.LicenseKeyListener {
    private static Context appContext;
    private int requestType = 0;
    private String cookie = null;
    private EvInterface evInterface = null;

    private static LicenseManager instance = null;

    private static String licenseDir;
    private static String licenseFilePath;

    private String encryptedData = null;
    private Handler handler = null;
    
    private String resultMessage = null;

    /**
     * 파일 path 설정
     */
    private void initPaths() {
        licenseDir = appContext.getFilesDir().getPath() + "/license/";
        licenseFilePath = licenseDir + "licensekey.dat";
    }
    
    private String authToken = null;
    private ProgressDialog progressDialog;
    
    private LicenseManager() {
        evInterface = EvInterface.getInterface();
        initPaths();
        // 파일 디렉터리 확인
        PLFile fp = new PLFile(licenseDir);
        
        // 없으면 디렉터리 생성
        if (fp.exists() == false)
            fp.mkdir();
    }
    
    /**
     * 싱글톤으로 동작
     */
    public static LicenseManager getInstance() {
        // Without a prior getInstance(Context) the context is null and construction fails in
        // initPaths.
        synchronized (LicenseManager.class) {
            if (null == instance) {
                instance = new LicenseManager();
            }
            return instance;
        }
    }

    /**
     * Sets the shared context before the instance is built, because the constructor resolves the
     * license paths through it. Every later call replaces the context for all users.
     */
    public static LicenseManager getInstance(Context context) {
        appContext = context;
        synchronized (LicenseManager.class) {
            if (null == instance) {
                instance = new LicenseManager();
            }
            return instance;
        }
    }

    /** The instance when one was made, else null (makes none). */
    public static LicenseManager peekInstance() {
        return instance;
    }

    public static boolean isInitialized() {
        return (null == instance) ? false : true;
    }

    @Override
    public void OnGetEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    /**
     * XML 전송로직
     * @param  xml xml
     * @return HTTP 응답값
     * @throws Exception Exception
     */
    private String postXml(String xml) throws Exception {
        HttpURLConnection conn = null;
        StringBuilder result = new StringBuilder();
        char buff[] = new char[1024 * 4];
        int len;

        try {
            URL url = new URL(LicenseConfig.getRegistUrl());
            if (url.getProtocol().toLowerCase().equals("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setRequestProperty("Content-type", "application/xml");
            conn.setRequestProperty("Accept", "application/xml");
            // authToken comes from the base-code step, so this request depends on that step having
            // succeeded.
            conn.setRequestProperty("Infra-Auth", authToken);

            String cookie = this.getCookie();

            if (cookie != null && cookie.compareTo("JSESSIONID") >= 0) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // xml 작성
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8));
            writer.write(xml);
            writer.flush();
            // Closing the writer completes the body before getResponseCode waits for the reply.
            writer.close();

            // Any status other than 200 takes the catch path.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new Exception();

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            while (-1 != (len = in.read(buff))) {
                result.append(buff, 0, len);
            }
            in.close();
        } catch (Exception e) {
            // Errors show a toast with the request type and exception class through the handler,
            // then propagate wrapped. The handler must be set before any request.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, "req:" + requestType + "\n[" + e.getClass().getName() + "]", Toast.LENGTH_LONG).show();
                }
            });
            throw new Exception(e.toString());
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        return result.toString();
    }

    /**
     * GET 방식으로 URL 호출
     * @return processResponse
     * @throws Exception Exception
     */
    private int sendGet() throws Exception {
        StringBuilder xmlBuilder = new StringBuilder();

        HttpURLConnection conn = null;
        char buff[] = new char[1024 * 4];
        int len;
        String url = null;

        // Only types 0 and 1 have a URL. Any other type leaves url null, new URL fails, and the
        // error path below shows a toast and rethrows.
        if (requestType == 0) {
            url = LicenseConfig.getBaseCodeUrl();
        } else if (requestType == 1) {
            url = LicenseConfig.getAuthUrl();
        }

        try {
            URL obj = new URL(url);

            if (obj.getProtocol().toLowerCase().equals("https")) {
                conn = (HttpsURLConnection) obj.openConnection();
            } else {
                conn = (HttpURLConnection) obj.openConnection();
            }

            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);

            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Accept", "application/xml");

            if (requestType == 0) {
                // Reading a header sends the request, so every property of the base-code call must
                // be set above this line. The cookie captured here, possibly null, is replayed on
                // the auth and license-key requests.
                String xCookie = conn.getHeaderField("Set-Cookie");
                this.setCookie(xCookie);
            }

            if (requestType == 1) {
                String cookie = this.getCookie();
                if (cookie != null && cookie.compareTo("JSESSIONID") >= 0) {
                    conn.setRequestProperty("Cookie", cookie);
                }

                conn.setRequestProperty("Infra-Auth", authToken);
                conn.setRequestProperty("NewAuth", "true");
            }

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new Exception();

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));

            while (-1 != (len = in.read(buff))) {
                xmlBuilder.append(buff, 0, len);
            }

            in.close();
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, "req:" + requestType + "\n[" + e.getClass().getName() + "]", Toast.LENGTH_LONG).show();
                }
            });
            throw new Exception(e.toString());
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        int res = processResponse(xmlBuilder.toString());

        return res;
    }

    /**
     * 인증을 요청한다
     * @return processResponse 결과, 실패시 10002
     */
    private int requestAuth() {
        int res = 10002;

        // requestType must be set before sendGet, which picks the URL and headers from it, and
        // before processResponse, which branches on it.
        requestType = 1;

        try {
            res = sendGet();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * baseCode 를 요청한다
     * @return processResponse 결과, 실패시 10002
     */
    private int requestBaseCode() {
        int res = 10002;

        requestType = 0;

        try {
            res = sendGet();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 암호화 데이터를 보내 LicenseKey 발급을 요청한다
     */
    protected int requestLicenseKey() {
        // Filled in by startLicenseCheck. Without it no request is sent and the step fails with
        // 10002.
        if (encryptedData == null)
            return 10002;

        int res = 10002;
        requestType = 2;

        try {
            Hashtable<String, String> itDeviceInfo = new Hashtable<String, String>();
            itDeviceInfo.put("serialKey", encryptedData);
            // Hashtable rejects null values, so an unused field is sent as an empty string.
            itDeviceInfo.put("email_address", "");
            String reqBody = buildRequestBody(itDeviceInfo);

            String r = postXml(reqBody);

            res = processResponse(r);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * HTTP 응답값에서 LicenseKey 를 읽는다
     * @param response : HTTP 응답값
     * @return 에러 코드
     */
    private int processResponse(String response) {
        int rc = 10002;
        if (response == null || response.equals("")) {
            return rc;
        }

        ResponseParser parser = new ResponseParser();
        ResponseData res = parser.parse(response);

        final int resultCode;
        if (TextUtils.isEmpty(res.resultCode)) {
            return rc;
        } else {
            // A response without a <result> tag keeps the "no data" default, which is not empty,
            // so Integer.valueOf throws. The exception reaches the calling request method and
            // becomes 10002.
            resultCode = Integer.valueOf(res.resultCode);
        }

        // Server code 1000 is the only success and is reported as 10001. Any other server code is
        // returned unchanged after a toast, so callers can see values other than 10001 and 10002.
        if (resultCode == 1000) {
            if (requestType == 0) {
                // The token is hashed before the length check, so a rejected base code still
                // replaces authToken. Later Infra-Auth headers carry this 64-character hex digest.
                authToken = sha256Hex(res.baseCode);

                // 예외처리
                if (res.baseCode.length() != 32) {
                    // A missing baseCode tag leaves "no data", which is 7 characters, and is
                    // rejected here.
                    return rc;
                }
            }

            if (requestType == 2) {
                if (TextUtils.isEmpty(res.licenseKey)) {
                    return rc;
                } else {
                    int ret = evInterface.ICheckLicense(res.licenseKey);

                    // The key is stored with a "licenseKey_" prefix that readLicenseKey strips. It
                    // is saved whatever ICheckLicense returned, and that return value, not 10001,
                    // is what reaches the handler.
                    saveLicenseKey("licenseKey_" + res.licenseKey);

                    showResult(ret);
                }
            }

            // For type 2 this success code only ends the sequence; the user-facing result was
            // already posted by showResult above.
            return 10001;
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, "errorCode : " + resultCode, Toast.LENGTH_LONG).show();
                }
            });

            // An empty message keeps whatever message an earlier failure stored.
            if (!TextUtils.isEmpty(res.resultMessage)) {
                this.resultMessage = res.resultMessage;
            }
            
            return resultCode;
        }
    }

    /**
     * 기존 LicenseKey 가 있는경우 읽어온다.
     * @return 저장된 LicenseKey, 없으면 null
     */
    public String readLicenseKey() {
        PLFile fp;
        fp = new PLFile(licenseFilePath);
        FileInputStream fis = null;

        if (fp.exists() == false)
            return null;

        // An empty file gives a zero-length buffer, read returns 0 rather than -1, and the method
        // returns "" instead of null.
        byte buffer[] = new byte[(int) fp.length()];

        try {
            fis = new FileCopyInputStream(fp);

            if (fis.read(buffer) == -1)
                return null;

            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String str = new String(buffer);
        // Drops everything up to the first underscore, so "licenseKey_AB_C" gives "AB_C". A file
        // with no underscore is returned whole, because indexOf gives -1 and substring starts at
        // 0.
        return str.substring(str.indexOf("_") + 1);
    }

    /**
     * LicenseKey 를 파일에 저장한다.
     * @param licenseKey
     */
    public void saveLicenseKey(String licenseKey) {
        PLFile fp;
        FileOutputStream fos = null;
        fp = new PLFile(licenseFilePath);

        // The old file is deleted before writing. Write failures are only logged, so a failed save
        // can leave no stored key.
        if (fp.exists()) {
            fp.delete();
        }

        try {
            fos = new FileCopyOutputStream(fp);
            fos.write(licenseKey.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API 호출시 사용하는 문자열을 만듦
     * @param message 입력값
     * @return SHA-256 16진수 문자열
     */
    private String sha256Hex(String message) {
        StringBuffer stringBuffer = null;
        try {
            // MessageDigest 인스턴스 생성
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // 파라미터로 넘어온 문자열을 Byte 형식으로 변환

            byte[] hashedBytes = md.digest(message.getBytes(StandardCharsets.UTF_8));
            // Byte 배열로 반환된 hashedBytes 를 16진수 형태로 변환
            stringBuffer = new StringBuffer();
            int b = 0;
            for (byte aByte : hashedBytes) {
                // Masking turns a signed byte into 0 to 255, so -1 becomes 255 and prints "ff".
                // Single-digit values get a leading zero, so 0x0A prints "0a", and 32 bytes always
                // give 64 characters.
                b = ((int) 0xFF) & ((int) aByte);
                String hex = Integer.toHexString(b);
                if (hex.length() == 1)
                    stringBuffer.append('0');
                stringBuffer.append(hex);
            }
        } catch (Exception e) {
            AppLog.logStackTrace(e.getStackTrace());
        }

        return stringBuffer.toString();
    }

    /**
     * Returns 0 when there is no active or connected network, 1 for mobile, 2 for Wi-Fi and 3 for
     * any other connected type.
     */
    public int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager.getActiveNetworkInfo();

        if (mobile == null) {
            return 0; // 인터넷 끊김
        } else if (mobile.isConnected()) {
            String type = mobile.getTypeName();
            if (type.equalsIgnoreCase("mobile"))
                return 1; // 이동통신
            else if (type.equalsIgnoreCase("wifi"))
                return 2; // WIFI
            return 3;
        }
        return 0;
    }

    private void showResult(int ret) {
        // 결과 메시지
        Message message = new Message();
        // what 2002 marks a license result. arg1 carries an ICheckLicense return value, 10002, or
        // a server result code.
        message.what = 2002;
        message.arg1 = ret;
        handler.sendMessage(message);
    }
    
    /**
     * 라이센스 체크 작업에 필요한 request, response 작업 실행
     */
    public void startLicenseCheck() {
        // Nothing starts without a handler, since results and error toasts are delivered only
        // through it.
        if (handler == null)
            return;
        
        showProgressDialog();
        
        // Read once on the calling thread before the worker starts. A null value makes the third
        // step fail with 10002.
        encryptedData = evInterface.IGetEncryptedData();
        
        new Thread(new Runnable() {
            
            @Override
            public void run() {

                // The steps run strictly in order: the base code yields authToken and the session
                // cookie that the auth and license-key calls send. The first two steps report
                // 10002 on any failure, while the third passes its own code on.
                for (int i =0; i < 3; i++) {
                    switch(i){
                        case 0:
                            if (requestBaseCode() != 10001) {
                                dismissProgressDialog();
                                showResult(10002);
                                return;
                            }
                            break;
                        case 1:     
                            if (requestAuth() != 10001) {
                                dismissProgressDialog();
                                showResult(10002);
                                return;
                            }
                            break;
                        case 2:
                            int res = requestLicenseKey();
                            if (res != 10001) {
                                dismissProgressDialog();
                                showResult(res);
                                return;
                            }
                            // On success the result was already sent by processResponse, so only
                            // the dialog is closed.
                            dismissProgressDialog();
                            return;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    
    public String getResultMessage(){
        return resultMessage;
    }
    
    public class ResponseParser {
        /**
         * Returns null when parsing throws. Only the text event directly after a known start tag
         * is read, and a tag with no text keeps its default.
         */
        public ResponseData parse(String responseData) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new ByteArrayInputStream(responseData.getBytes(StandardCharsets.UTF_8)), "utf-8");

                int eventType = xpp.getEventType();
                ResponseData res = new ResponseData();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {

                        switch (xpp.getName()) {
                        case "result":
                            if (XmlPullParser.TEXT != xpp.next())
                                continue;

                            res.resultCode = xpp.getText();
                            break;
                        case "baseCode":
                            if (XmlPullParser.TEXT != xpp.next())
                                continue;

                            res.baseCode = xpp.getText();
                            break;
                        case "licenseKey":
                            if (XmlPullParser.TEXT != xpp.next())
                                continue;

                            res.licenseKey = xpp.getText();
                            break;
                        case "serviceCode":
                            if (XmlPullParser.TEXT != xpp.next())
                                continue;
                            xpp.getText();
                            break;
                            
                        case "resultMessage":
                            if (XmlPullParser.TEXT != xpp.next())
                                continue;
                            
                            res.resultMessage = xpp.getText();
                            break;
                        }
                    }

                    eventType = xpp.next();
                }

                return res;
            } catch (Exception e) {
                AppLog.logStackTrace(e.getStackTrace());
            }

            return null;
        }

        public class ResponseData {
            /**
             * Defaults are non-empty, so TextUtils.isEmpty does not detect a missing tag. The
             * licenseKey default begins with a space.
             */
            public String baseCode = "no data";
            public String licenseKey = " no data";
            public String resultCode = "no data";
            public String resultMessage = null;
        }
    }

    /**
     * 쿠키를 설정한다
     * @param cookie : 쿠키
     */
    private void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * 쿠키를 반환한다.
     * @return 쿠키
     */
    private String getCookie() {
        return cookie;
    }

    /**
     * xml 생성 로직
     * @param hashData tag 이름과 값
     * @return http application/xml 형태
     * @throws UnsupportedEncodingException 만약 지원안하는 엔코딩 형식일시
     */
    public String buildRequestBody(Hashtable<String, String> hashData) throws UnsupportedEncodingException {
        // Names and values are form-URL-encoded, not XML-escaped, and Hashtable order is
        // unspecified. For example, serialKey "a b" and an empty email_address give
        // "<serialKey>a+b</serialKey>" and "<email_address></email_address>" inside <deviceinfo>,
        // in either order.
        StringBuilder sb = new StringBuilder();

        // deviceinfo 라는 tag 생성 후 xml data 삽입
        Enumeration<String> keys = hashData.keys();
        sb.append("<deviceinfo>");
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            sb.append("<").append(URLEncoder.encode(key, "UTF-8")).append(">").append(URLEncoder.encode(hashData.get(key), "UTF-8")).append("</")
                    .append(URLEncoder.encode(key, "UTF-8")).append(">");
        }
        sb.append("</deviceinfo>");

        return sb.toString();
    }

    /**
     * Returns 0 when no key file exists. Otherwise returns whatever ICheckLicense reports for the
     * stored key, including an empty one.
     */
    public int checkStoredLicense() {
        int rc = 0;
        String licenseKey = readLicenseKey();
        if (licenseKey != null) {
            rc = EvInterface.getInterface().ICheckLicense(licenseKey);
        }
        return rc;
    }

    /**
     * Auto Login의 설정 ID를 가져오도록 한다.
     */
    public String getAutoCid() {
        SharedPreferences sharedPrefs = appContext.getSharedPreferences("pref:forLicense", Context.MODE_PRIVATE); // 로컬 preferences를 연다.
        // Returns null until a value has been saved.
        String strCid = sharedPrefs.getString("PREF_KEY_AUTO_CID", null); // 설정 ID를 가져온다.
        return strCid;
    }
    
    /**
     * Auto Login의 설정 ID를 저장하도록 한다.
     */
    public void saveAutoCid(String strCid) {
        // save
        SharedPreferences pref = appContext.getSharedPreferences("pref:forLicense", Context.MODE_PRIVATE); // 환경 설정 함수를 호출한다.
        SharedPreferences.Editor ed = pref.edit(); // 값을 에디터하도록 설정한다.
        ed.putString("PREF_KEY_AUTO_CID", strCid); // 설정 ID를 저장한다.
        // apply writes to disk asynchronously, but getAutoCid sees the new value at once.
        ed.apply();
    }

    /**
     * progress dialog(bar)를 생성한다
     */
    private void showProgressDialog() {
        // Each call creates a new dialog, and dismissProgressDialog closes only the latest one.
        // Dialogs must be shown on the UI thread, which is why startLicenseCheck calls this before
        // starting the worker.
        progressDialog = new ProgressDialog(appContext);
        progressDialog.setTitle(appContext.getString(StringRes.str_license_progress_dialog));
        progressDialog.setMessage(appContext.getString(StringRes.license_checking));
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (this.progressDialog != null)
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
    }
    
    public void setHandler(Handler h) {
        handler = h;
    }
}
