/*
 * Control panel for a background service in this same app, reached by the action string
 * "com.valvizo.util.DAEMON_SERVICE". Buttons start, stop, bind or unbind the service and send it
 * notification requests. Binding stores an AIDL proxy in mIRemoteService and sets mIsBound. The
 * forwarding methods return 0 until that has happened. A "daemon_service_on" preference is written
 * by startService and stopService and checked by bindService, so after a stop, binding does
 * nothing until the service is started again.
 */
package com.valvizo.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvizo.signal.R;

import java.util.List;

public class NotificationServiceActivity extends Activity {
	private TextView txtInfoText;
	private Button btnBindService;
	private Button btnUnbindService;
	private Button btnSendPlayMessage;
	private Button btnSendCoinMessage;
	private Button btnHttpRequest;
	private Button btnLoopPlayMessage;
	private Button btnLoopCoinMessage;
	private Button btnStartService;
	private Button btnStopService;

	
	/**
	 * Volatile so that a thread spinning in waitUntilBound sees the write made by
	 * onServiceConnected on the main thread.
	 */
	private volatile boolean mIsBound = false;
	/**
	 * Null until onServiceConnected runs and set back to null on disconnect; every forwarding
	 * method checks it before calling.
	 */
	private IRemoteService mIRemoteService;
	public String targetPackageName = null;
	public String targetClassName = null;
    /**
     * Context used for the toasts in the connection callbacks and for the service calls; set in
     * onCreate and again in each service method.
     */
    private Activity uiActivity  = null;
    private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Toast.makeText(uiActivity, "Service Bound disconneted! name = " + name,
					Toast.LENGTH_LONG).show();
			// Runs when the service process goes away while bound; dropping the proxy makes the
			// forwarding methods return 0 until the service reconnects.
			mIRemoteService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface gives the local object if the service runs in this process, otherwise a
			// proxy that sends each call over Binder.
			mIRemoteService = IRemoteService.Stub.asInterface(service);
			Toast.makeText(uiActivity, "Service Bound conneted! name = " + name,
					Toast.LENGTH_LONG).show();
			// Set after the proxy is stored, so a caller that reads mIsBound as true also sees
			// mIRemoteService set.
			mIsBound = true;
		}

	};

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; a missing one gives null and the
        // setOnClickListener call throws.
        setContentView(R.layout.main);
        
        txtInfoText = findViewById(R.id.txt_info_text);
        btnBindService = findViewById(R.id.btn_bind_service);
        btnUnbindService = findViewById(R.id.btn_unbind_service);
        btnStartService = findViewById(R.id.btn_start_service);
        btnStopService = findViewById(R.id.btn_stop_service);
        btnSendPlayMessage = findViewById(R.id.btn_play_send_message);
        btnSendCoinMessage = findViewById(R.id.btn_coin_send_message);
        btnHttpRequest = findViewById(R.id.btn_http_request);
        btnLoopPlayMessage = findViewById(R.id.btn_loop_play_message);
        btnLoopCoinMessage = findViewById(R.id.btn_loop_coin_message);
        
        uiActivity = this;
        btnBindService.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Binding completes later, in onServiceConnected, and may be skipped by the
			    // preference check, so this label shows right after the request whatever the
			    // outcome.
			    bindService();
			    txtInfoText.setText("Service Bound!");
			}
        });
        
        btnUnbindService.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    unbindService();
			    txtInfoText.setText("Service UnBound!");
			}
        });
        
        btnStartService.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    startService();
			    txtInfoText.setText("Service Started!");
			}
        });
        
        btnStopService.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    stopService();
			    txtInfoText.setText("Service Stoped!");
			}
        });
        
        btnSendPlayMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick( View v) {
			    // Play buttons pass id 1 and coin buttons id 2. One-shot buttons pass action 3 and
			    // loop buttons action 1. The remote service interprets these numbers.
			    sendNotification(1, 3);
			}
        });
        
        btnSendCoinMessage.setOnClickListener(new OnClickListener() {
			  @Override
			  public void onClick(View v) {
			    sendNotification(2, 3);
			  }
        });
      
        btnHttpRequest.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
			}
        });
        
        btnLoopPlayMessage.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				sendNotification(1, 1);
			}
        });
        
        btnLoopCoinMessage.setOnClickListener(new OnClickListener() {
		  @Override
		  public void onClick(View v) {
		    sendNotification(2, 1);
		  }
      });
    }
    
    /**
     * Linear, case-insensitive scan of the installed-package list; returns false for an empty list
     * or no match.
     */
    public boolean appExist( String packageName) {
    	PackageManager manager = getPackageManager();
    	List<PackageInfo> pkgList = manager.getInstalledPackages(0);
    	boolean exists=false;
    	for (int i=0 ; i<pkgList.size(); i++){
    		PackageInfo info = pkgList.get(i);
    		if (info.packageName.equalsIgnoreCase(packageName))	{
    			exists=true;
    			break;
    		}
    	}
    	return exists;
    }
    public int bindService(){
    	SharedPreferences pref = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    	// Defaults to 1 when the key was never written, so binding is allowed until stopService
    	// first stores 0.
    	int is_daemon_service_on = pref.getInt("daemon_service_on", 1);
    	if (is_daemon_service_on > 0) {
	        uiActivity = this;
	        // setPackage makes the intent explicit to this app; Android 5.0 and later throws on
	        // binding with an implicit service intent.
	        Intent i = new Intent( "com.valvizo.util.DAEMON_SERVICE" ).setPackage(getPackageName());
	        // BIND_AUTO_CREATE creates the service if it is not running; the boolean result is
	        // ignored and the method always returns 1.
	        uiActivity.bindService(i, connection, Context.BIND_AUTO_CREATE);
    	}
	    return 1;
    }
    
    public int unbindService() {
        uiActivity = this;
        // Guarded because unbinding a connection that is not registered throws
        // IllegalArgumentException.
        if(mIsBound) {
        	uiActivity.unbindService(connection);	
        	mIsBound = false;
        }
        return 1;
    }
    
    public int startService() {
        uiActivity = this;
        Intent i = new Intent( "com.valvizo.util.DAEMON_SERVICE" ).setPackage(getPackageName());
        // A started service keeps running without any binding; storing 1 lets later bindService
        // calls through.
        uiActivity.startService(i);    	
    	SharedPreferences pref = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
    	prefEditor.putInt("daemon_service_on", 1);
    	prefEditor.commit();
        return 1;
    }

    public int stopService() {
        uiActivity = this;
        Intent i = new Intent( "com.valvizo.util.DAEMON_SERVICE" ).setPackage(getPackageName());
        // Unbinding first matters: a service still bound with BIND_AUTO_CREATE is not destroyed by
        // stopService.
        if (mIsBound) {
       	 	uiActivity.unbindService(connection);
       	 	mIsBound = false;
        }
        uiActivity.stopService(i);
    	SharedPreferences pref = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
    	prefEditor.putInt("daemon_service_on", 0);
    	prefEditor.commit();
        return 1;
    }

    /**
     * Returns 1 only when a proxy is present and the remote call returned true; a RemoteException
     * is printed and gives 0.
     */
    public int sendNotification(int nId, int nAction){
        boolean rtn = false;
        if ( this.mIRemoteService != null ) {
        	try {
        		rtn = mIRemoteService.sendNotification(nId, nAction);
        	}
        	catch ( RemoteException r ) {
        		r.printStackTrace();
        	}
        }
    	
    	return (rtn==true)?1:0;
    }

    public int setCoinRemains(int id, int coinRemains){
        boolean rtn = false;
        if ( this.mIRemoteService != null ) {
        	try {
        		rtn = mIRemoteService.setCoinReamins(id, coinRemains);
        	}
        	catch ( RemoteException r ) {
        		r.printStackTrace();
        	}
        }
    	
    	return (rtn==true)?1:0;
    }

    public int setCoinSettings(int id, int coinMax, int coinIncreaseRatePerMinute){
        boolean rtn = false;
        if ( this.mIRemoteService != null ) {
        	try {
        		rtn = mIRemoteService.setCoinSettings(id, coinMax, coinIncreaseRatePerMinute);
        	}
        	catch ( RemoteException r ) {
        		r.printStackTrace();
        	}
        }
    	
    	return (rtn==true)?1:0;
    }
    
    public int isServiceBound() {
    	return (mIsBound==true)?1:0;
    }
    /**
     * Polls for up to 60000 ms without sleeping. It must run off the main thread, because
     * onServiceConnected, which sets the flag, is delivered on the main thread.
     */
    public boolean waitUntilBound() {
    	long startTime = System.currentTimeMillis();
    	while ( (System.currentTimeMillis()-startTime) < 60000 ){
    		if ( mIsBound==true )
    			break;
    	}
    	return mIsBound;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    // Catch the destroy event
    @Override
    protected void onDestroy() {
        // Releases the binding before the activity is torn down; the mIsBound guard makes this a
        // no-op when never bound.
        unbindService();
        super.onDestroy();
    	Toast.makeText(this, "onDestroy", Toast.LENGTH_LONG).show();
    }
}
