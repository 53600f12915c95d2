/*
 * Picks the handler for an intercepted URL by substring matching. A static map, filled once when
 * the class loads, ties each UrlInterceptType marker to one shared strategy instance. create scans
 * the markers and returns the strategy of the first one the URL contains. Callers reach the single
 * factory through getInstance, which the nested holder class backs.
 */
package com.dj.zigonglanternfestival.urlintercept;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 类描述：url拦截工厂
 */

public class UrlInterceptFactory {

    private static HashMap<String, UrlInterceptStrategy> strategyMap = new HashMap();

    static {

        strategyMap.put(UrlInterceptType.CALL_PHONE, new CallPhoneStrategy());
        strategyMap.put(UrlInterceptType.MY_CAR_ID, new MyCarIllegalStrategy());
        strategyMap.put(UrlInterceptType.TRAFFIC_OPRATION, new TrafficOprationStrategy());
        strategyMap.put(UrlInterceptType.VOICE_CHANNAL, new VoiceChannalStrategy());
        strategyMap.put(UrlInterceptType.TALK_CHANNAL, new TalkChannalStrategy());
        strategyMap.put(UrlInterceptType.TALK_CHANNAL_CONTENT, new TalkChannalContentStrategy());
        strategyMap.put(UrlInterceptType.EXIT_XMXING_NET, new ExitXmXingNetStrategy());
        strategyMap.put(UrlInterceptType.GET_USER_ID, new PersonInfoStrategy());
        strategyMap.put(UrlInterceptType.MY_DRIVER_ID, new MyDriverIllegalStrategy());
        strategyMap.put(UrlInterceptType.MY_WALLET, new MyWalletStrategy());
        strategyMap.put(UrlInterceptType.ZTZT_WC, new DoTopicFinishStrategy());
        strategyMap.put(UrlInterceptType.SHARE, new ShareStrategy());
        strategyMap.put(UrlInterceptType.LOTTERY, new LotteryStrategy());
        strategyMap.put(UrlInterceptType.REWARD, new RewardTalkStrategy());
        strategyMap.put(UrlInterceptType.BANKE_PAY_FINISH, new BankePayFinishStrategy());


    }

    public static class UrlInterceptFactoryInner {
        static UrlInterceptFactory urlInterceptFactory = new UrlInterceptFactory();
    }

    public static UrlInterceptFactory getInstance() {
        return UrlInterceptFactoryInner.urlInterceptFactory;
    }

    /**
     * Returns null when no marker occurs in url, so callers must check the result before calling
     * urlIntercept; url must be non-null because contains is called on it. When several markers
     * appear, for example both "action=htlb" and "action=htxx", HashMap iteration order decides
     * which strategy wins.
     */
    public UrlInterceptStrategy create(String url) {
        UrlInterceptStrategy strategy = null;
        Iterator<String> keysIterator = strategyMap.keySet().iterator();
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            if (url.contains(key)) {
                strategy = strategyMap.get(key);
                break;
            }
        }

        return strategy;
    }

}
