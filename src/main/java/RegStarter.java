import Reg.Registrator;

import RegForms.RegThread;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class RegStarter {
    private static Registrator registrator = null;
    private static String checkKey = "\u7a7a\u62182012-\u96f7\u7535\u5371\u673a,/icon.png,mi";

    public static void start(MIDlet midlet)
    {
        String returnInfo	= ""; // 保存检查后返回的错误信息
        boolean flag_1		= false; // 标记：可继续运行

        MIDlet m = midlet; //这里获取当前正在运行的 MIDlet

        // 检查 MIDlet 的授权标记是否有效
        if((returnInfo = Registrator.CheckMidletsSecutiry(m, new String[]{RegStarter.checkKey})).compareTo("")==0) {

        	//如果MIDlet授权标记和信息验证通过，则继续运行
                                    //创建授权检测对象
                                    registrator = new Registrator(m);
        		// registrator is created only here, so the block below that calls its methods must
        		// stay guarded by flag_1.
        		flag_1 = true;	// 可以继续运行
        }

        // 进入主程程序
        if(flag_1) { //可以继续运行

        	RegThread thread = new RegThread(midlet,registrator);
            // 试用期内或未注册时启动授权线程
            if(registrator.getDemoModeElapsed() < 4 || !registrator.isRegistered()){
                	thread.start();
            }
        }
        else {

        	// When the check fails, the screen is cleared and the MIDlet is destroyed; any
        	// exception is only printed.
        	try {
            	//需要立即退出 MIDlet
        		Display.getDisplay(midlet).setCurrent(null);
            	midlet.notifyDestroyed();
        	}catch(Exception e) {
        		e.printStackTrace();
        	}
        }
    }



}
