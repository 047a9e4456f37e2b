package cn.brilelix.goa;

import android.app.Application;
import android.content.Context;

import com.garneza.sslvpn.IVPNHelper;
import com.garneza.sslvpn.VPNHelper;
import com.garneza.sslvpn.datadef.BaseResourceInfo;
import com.garneza.sslvpn.datadef.ServiceAuthCfg;
import com.garneza.sslvpn.datadef.pf.ResourceInfoForConnect;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {
    private static Context sContext;

    /** The VPN SDK and what its last replies gave. */
    public static IVPNHelper m_ihVPNService;
    public static ServiceAuthCfg m_sacAuthCfgInfo;
    public static BaseResourceInfo[] m_briArrayResInfo;
    public static ResourceInfoForConnect[] m_rifcpArrayConnectResInfo;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        Global.init(this);
        m_ihVPNService = new VPNHelper(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
