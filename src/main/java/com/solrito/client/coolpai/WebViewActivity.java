/*
 * Loads the page named by the urlStr extra in a WebView with JavaScript and zoom on, hides a
 * placeholder once an image or the finished page arrives, and returns a value to its caller. Both
 * WebViewClient callbacks hide the placeholder through the Handler h with message 11, which sets
 * promop to GONE. When a finished page's URL contains v=, the text after it is returned under the
 * extra key verifier with result code 1, and the activity closes. A caller must start it for a
 * result to receive that extra.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.util.Const;

public class WebViewActivity extends Activity
{
    private static final String TAG = "MainActivity";
    /**
     * Result code sent with the verifier extra; the caller compares its result code against this
     * value.
     */
    public static final int RESULT_CODE = 1;
    /**
     * Loading placeholder, hidden only by message 11.
     */
    private View promop;
    Vibrator vibrator;

    WebView webView ;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview);

        webView = (WebView)findViewById(R.id.web);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE );
        promop = findViewById(R.id.promop);
        Intent intent = this.getIntent();
        if(!intent.equals(null)){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // Without this key no page is loaded, the callbacks never fire, and promop stays
                // visible.
                if(bundle.containsKey("urlStr")){
                    String urlStr = bundle.getString("urlStr");
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSupportZoom(true);

                    webView.requestFocus();
                    webView.loadUrl(urlStr);
                    Log.i(TAG, "WebView Starting....");
                }
            }
        }
        

        WebViewClient wvc = new WebViewClient()
        {
        	@Override
        	public void onLoadResource(WebView view, String url)
        	{
				// Checks only the end of the URL and is case-sensitive: a.png matches, but a.PNG
				// and a.png?x=1 do not.
				if (url.endsWith("png")||url.endsWith("jpg")||url.endsWith("gif")) 
				{
					// Sending message 11 more than once does no harm, since hiding an already
					// hidden view changes nothing.
					h.sendEmptyMessage(11);
				}
				
				super.onLoadResource(view, url);
        	}

        	@Override
			public void onPageFinished(WebView view, String url)
			{
				h.sendEmptyMessage(11);
				Log.i(TAG, "WebView onPageFinished...");
				if(url.indexOf("v=")>=0){
					// Takes everything after the first v=. For example, .../cb?v=abc&x=1 gives
					// abc&x=1.
					String verifier_value = url.substring(url.indexOf("v=")+"v=".length());

					// An empty value, as from a URL that ends with v=, leaves the page open.
					if(!TextUtils.isEmpty(verifier_value)){
						Log.i(TAG, "verifier:"+verifier_value);
						Intent new_intent
	                  						= new Intent();
	                    new_intent.putExtra("verifier", verifier_value);
	                    // The result is set before finish so that the caller receives it when this
	                    // screen closes.
	                    WebViewActivity.this.setResult(RESULT_CODE, new_intent);

	                    WebViewActivity.this.finish();
					}
				}
				super.onPageFinished(view, "");
			}

        };
        webView.setWebViewClient(wvc);
    }
    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * on the UI thread, where promop may be changed.
     */
    Handler h = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 11:
                    promop.setVisibility(View.GONE);
                    break;
            }
        }
    };
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    public void back_Home(View v)
    {
    	// Const.time is 0 when vibration is switched off in SetActivity, which gives a zero-length
    	// buzz.
    	vibrator.vibrate(Const.time);
    	finish();
    }
}
