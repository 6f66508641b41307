/*
 * Holds the addresses the app calls or opens, each a string constant built by appending a path to
 * ConstantsUtil.BASE_URL. As static final fields they are computed once, when the class is
 * initialised, and stay fixed for the life of the process. If BASE_URL is itself a compile-time
 * constant, Java copies these values into the classes that read them, so those classes must be
 * recompiled after a change. No method builds or alters any address: editing BASE_URL moves every
 * link at once, while a single link is changed only in its own constant.
 */
package com.gk.ticket.uitl;

/**
 * @className ServerLinkUtil
 * @Description 服务端接口及页面链接
 */
public class ServerLinkUtil {

    /**
     * Private so the class is never instantiated; every member is a static constant read by name.
     */
    private ServerLinkUtil() {
    }

    /** 系统參數配置 */
    public final static String SYSTEM_CONFIG_URL = ConstantsUtil.BASE_URL + "app_settingInterface.action";
    /** 获取轮播图 */
    public final static String INDEX_IMAGE_URL = ConstantsUtil.BASE_URL + "bjdj_indexImageInterface2.action";
    /** 获取频道 */
    public final static String MENU_INTERFACE_URL = ConstantsUtil.BASE_URL + "frontMenu_traverse.action";
    /** 获取会员信息 */
    public final static String MEMBER_CENTER_URL = ConstantsUtil.BASE_URL + "airportm_personalSetting.action";
    /** 获取快捷菜单 */
    public final static String MENU_QUICK = ConstantsUtil.BASE_URL + "app_queryAllQuickMenu.action";



    /** 北京到家 */
    public final static String BJDJ_URL = ConstantsUtil.BASE_URL + "bjdj.action";
    /**
     * Like the rest of this upper group, the path has no leading slash, so any separator between
     * host and path must come from the end of BASE_URL.
     */
    public final static String BJDJ_INTERFACE_URL = ConstantsUtil.BASE_URL + "bjdj_appInterface.action";
    // 收藏新接口
    public final static String BJDJ_FAVORITE_URL = ConstantsUtil.BASE_URL + "airportm_favorite.action";// 进入到家-收藏
    /**
     * Already carries a query string, as do several links below, so a caller adding parameters
     * must join them with & rather than ?.
     */
    public final static String BJDJ_EVALUATE_URL = ConstantsUtil.BASE_URL + "bjdjCommentTemplate_listPage.action?fromApp=true"; // 评价
    /**
     * Numeric page names here and further down appear only as literals, and nothing in this class
     * computes them, so each must be copied exactly.
     */
    public final static String BJDJ_SERVICE_INTRODUCE_URL = ConstantsUtil.BASE_URL + "airport/1446704881204.ticket?fromApp=true"; // 服务介绍
    public final static String BJDJ_SERVICE_PROCESS_URL = ConstantsUtil.BASE_URL + "airport/1446705154884.ticket?fromApp=true"; // 服务流程
    public final static String BJDJ_SERVICE_USE_URL = ConstantsUtil.BASE_URL + "airport/1445940941512.ticket?fromApp=true"; // 使用
    public final static String BJDJ_HALL_URL = ConstantsUtil.BASE_URL + "airport/1448619404241.ticket?fromApp=true"; // 到家-大厅新接口
    /**
     * Price, verification code, user lookup and order creation all use the bjdjOrderTemplate_
     * action prefix, so renaming that server action affects all four constants.
     */
    public final static String BJDJ_PRICE_URL = ConstantsUtil.BASE_URL + "bjdjOrderTemplate_bjdjPriceInterface.action"; // 服务项-价格

    public final static String BJDJ_VALID_CODE_URL = ConstantsUtil.BASE_URL + "bjdjOrderTemplate_generateAuthCode.action"; // 获取验证码-新接口
    public final static String BJDJ_GENERATE_OR_GET_USER_URL = ConstantsUtil.BASE_URL + "bjdjOrderTemplate_generateOrGetUserInterface.action"; // 生成或获取用户
    /**
     * Holds the same address as BJDJ_SERVICE_USE_URL; they are separate constants, so editing one
     * leaves the other unchanged.
     */
    public final static String BJDJ_USE_URL = ConstantsUtil.BASE_URL + "airport/1445940941512.ticket?fromApp=true"; // 使用说明
    public final static String BJDJ_ORDER_GENERATE_URL = ConstantsUtil.BASE_URL + "bjdjOrderTemplate_generateOrderInterface.action"; // 预约下单

    /** 电动车 */
    public static final String ELECTROMOBILE_DETAILS_URL = ConstantsUtil.BASE_URL + "airport/1447915879112.ticket?fromApp=true"; // 电动车租赁详情链接
    /**
     * These electromobile pages carry fromApp=true like the Beijing-home pages, while the rental
     * endpoint below has no query at all.
     */
    public static final String ELECTROMOBILE_SERVICE_INTRODUCE = ConstantsUtil.BASE_URL + "airport/1447834645050.ticket?fromApp=true";// 电动车-服务介绍
    public static final String ELECTROMOBILE_CONSUME_TIP = ConstantsUtil.BASE_URL + "airport/1447834954394.ticket?fromApp=true";// 电动车-消费提示
    public static final String ELECTROMOBILE_USE = ConstantsUtil.BASE_URL + "airport/1447916241347.ticket?fromApp=true";// 电动车-使用

    public final static String ELECTROMOBILE_ORDER_GENERATE_URL = ConstantsUtil.BASE_URL + "electromobile_constructOrderInterface2.action"; // 电动车-租赁

    /** 会员系统 */
    public final static String MEMBER_LOGIN_URL = ConstantsUtil.BASE_URL + "bjdjMember_loginInterface.action";
    /**
     * Login and login check use the bjdjMember_ prefix while logout uses airportm_, so the three
     * member links span two server action families.
     */
    public final static String MEMBER_LOGIN_CHECK_URL = ConstantsUtil.BASE_URL + "bjdjMember_isLogin.action";
    public final static String MEMBER_LOGOUT_URL = ConstantsUtil.BASE_URL + "airportm_logout.action";

    /** 首页 */
    public final static String AIRPORT_HOME = ConstantsUtil.BASE_URL + "/airport.action";
    /**
     * From here down most paths start with a slash, whereas those above do not; a path moved
     * between the groups should take the form of its new neighbours.
     */
    public final static String CDZ_CHUFA = ConstantsUtil.BASE_URL + "/airport/chufa.ticket";//出发接口
    public final static String CDZ_ZHONGZHUAN = ConstantsUtil.BASE_URL + "/airport/zhongzhuan.ticket";//中转接口
    public final static String CDZ_DAODA = ConstantsUtil.BASE_URL + "/airport/daoda.ticket";//到达接口

    /** 乘机须知 **/
    public final static String CJXZ_GUONEI = ConstantsUtil.BASE_URL + "/airport/guoneichengjixuzhi.ticket";//国内乘机须知接口
    public final static String CJXZ_GUONEIAQJC = ConstantsUtil.BASE_URL + "/airport/1446277772496.ticket";//国内安检检查接口
    public final static String CJXZ_GUONEICJSJ = ConstantsUtil.BASE_URL + "/airport/1446172459168.ticket";//国内乘机时间接口
    public final static String CJXZ_GUONEIXLYS = ConstantsUtil.BASE_URL + "/airport/1446030951793.ticket";//国内行李验视接口
    public final static String CJXZ_GUONEIDWTY = ConstantsUtil.BASE_URL + "/airport/1446465683917.ticket";

    /**
     * The international pages use page numbers different from every domestic one above, so the two
     * groups never share an address.
     */
    public final static String CJXZ_GUOJI = ConstantsUtil.BASE_URL + "/airport/guojichengjixuzhi.ticket";//国际乘机须知接口
    public final static String CJXZ_GUOJIAQJC = ConstantsUtil.BASE_URL + "/airport/1446176635777.ticket";//国际安检检查接口
    public final static String CJXZ_GUOJICCSJ = ConstantsUtil.BASE_URL + "/airport/1446176547809.ticket";//国际乘机时间接口
    public final static String CJXZ_GUOJIXLYS = ConstantsUtil.BASE_URL + "/airport/1446176147309.ticket";//国际行李验视接口
    public final static String CJXZ_GUOJIBFJC = ConstantsUtil.BASE_URL + "/airport/1446176003137.ticket";
    public final static String CJXZ_GUOJILKTG = ConstantsUtil.BASE_URL + "/airport/1446175945824.ticket";//国际离开通关接口
    public final static String CJXZ_GUOJIJYJY = ConstantsUtil.BASE_URL + "/airport/1446175705402.ticket";
    public final static String CJXZ_GUOJIGJQ = ConstantsUtil.BASE_URL + "/airport/1446175559324.ticket";

    /** 航班查询 **/
    public final static String HBCX = ConstantsUtil.BASE_URL + "/airport/hangbanchaxun.ticket";//航班查询

    /** 网上值机 **/
    public final static String WSZJ = ConstantsUtil.BASE_URL + "/airport/wangshangzhiji.ticket";//网上值机

    /**
     * Only a fragment follows the slash, so a browser loads the site's root path with an empty
     * anchor rather than a page of its own.
     */
    public final static String JCXP = ConstantsUtil.BASE_URL + "/#";//空白

    /**
     * Same value as JCXP, kept as a separate constant.
     */
    public final static String PWZN = ConstantsUtil.BASE_URL + "/#";//空白

    /** 交通指南首页 **/
    public final static String JTZN = ConstantsUtil.BASE_URL + "/airport_trafficGuide.action";//交通指南

    /** 新闻公告 **/
    public final static String AIRPORT_NEWS = ConstantsUtil.BASE_URL + "/airport/xinwengonggao.ticket";

    /** 北京到家首页 **/
    public final static String BJDJ_HOME = ConstantsUtil.BASE_URL + "/airport/bjdj.action?direct=true";

    /** 电动车首页 **/
    public final static String DPC_HOME = ConstantsUtil.BASE_URL + "/airport/electromobile.action";

    /** 图文详情 **/
    public final static String BJDJ_TUWEN = ConstantsUtil.BASE_URL + "/airport/tuwenxiangqing.ticket";

    /** 行李服务 **/
    public final static String XLFW_TUOYUN = ConstantsUtil.BASE_URL + "/airport/xinglituoyun.ticket";//到家行李托运
    /**
     * XLFW_JICUN and the later XLFW constant hold the same page, so both need changing to keep the
     * storage link consistent.
     */
    public final static String XLFW_CHAXUN = ConstantsUtil.BASE_URL + "/airport/xinglichaxun.ticket";//行李查询
    public final static String XLFW_JICUN = ConstantsUtil.BASE_URL + "/airport/1446175628277.ticket";//行李寄存
    public final static String XLFW_DABAO = ConstantsUtil.BASE_URL + "/airport/1446175448090.ticket";//行李打包

    /** 便民服务 **/
    public final static String BMFW_YSCX = ConstantsUtil.BASE_URL + "/airport/yishiwupinchaxun.ticket";//遗失物品查询
    public final static String BMFW_EMS = ConstantsUtil.BASE_URL + "/airport/1446183862684.ticket";//EMS邮政快递
    public final static String BMFW_POLICE = ConstantsUtil.BASE_URL + "/airport/1446185623605.ticket";
    public final static String BMFW_MEDICAL = ConstantsUtil.BASE_URL + "/airport/1446185885902.ticket";//急救中心
    public final static String BMFW_CERTIFICATE = ConstantsUtil.BASE_URL + "/airport/1446185712168.ticket";
    public final static String BMFW_INFORMATIONDESK = ConstantsUtil.BASE_URL + "/airport/wenxuntai.ticket";//问询台
    public final static String BMFW_JRFW = ConstantsUtil.BASE_URL + "/airport/jinrongfuwu.ticket";//金融服务
    public final static String BMFW_TERMINAL = ConstantsUtil.BASE_URL + "/airport/1446521863186.ticket";
    public final static String BMFW_BAIDUTRANSLATE = ConstantsUtil.BASE_URL + "/airport/1446177042980.ticket";//百度翻译
    /**
     * Same airport_flightCompany.action address as JPGQ below.
     */
    public final static String BMFW_AIRWAYS = ConstantsUtil.BASE_URL + "/airport_flightCompany.action";//公司热线
    public final static String BMFW_TRAINTICKET = ConstantsUtil.BASE_URL + "/airport/1446453853559.ticket";
    public final static String BMFW_PEOPLESEARCH = ConstantsUtil.BASE_URL + "/airport/1446185280043.ticket";//查人
    public final static String BMFW_GUOJIGJQ = ConstantsUtil.BASE_URL + "/airport/1446185160902.ticket";
    public final static String BMFW_LANDINGSIGN = ConstantsUtil.BASE_URL + "/airport/1446185024277.ticket";//入境申请


    /** 公共设施 **/
    public final static String GGSS_TOILET = ConstantsUtil.BASE_URL + "/airport/1446106183074.ticket";//卫生间
    public final static String GGSS_DRESSINGROOM = ConstantsUtil.BASE_URL + "/airport/1446175886277.ticket";//更衣室
    public final static String GGSS_SMOKINGROOM = ConstantsUtil.BASE_URL + "/airport/1446175364027.ticket";//吸烟室
    public final static String GGSS_PRAYERROOM = ConstantsUtil.BASE_URL + "/airport/1446175591418.ticket";//祈祷室
    public final static String GGSS_WATERDISPENSER = ConstantsUtil.BASE_URL + "/airport/1446176733699.ticket";//直饮水机
    public final static String GGSS_TROLLEY = ConstantsUtil.BASE_URL + "/airport/1446176842684.ticket";//行李车
    public final static String GGSS_PUBLICPHONE = ConstantsUtil.BASE_URL + "/airport/1446176429246.ticket";//公共电话
    public final static String GGSS_WIFI = ConstantsUtil.BASE_URL + "/airport/1446176987074.ticket";//机场WIFI
    public final static String GGSS_CHARGINGSTATION = ConstantsUtil.BASE_URL + "/airport/1446176637605.ticket";//充电站
    public final static String GGSS_VENDINGMACHINE = ConstantsUtil.BASE_URL + "/airport/1446176545699.ticket";//自动贩卖机
    public final static String GGSS_CHILDHOODPLEASURES = ConstantsUtil.BASE_URL + "/airport/ertongyulequ.ticket";//儿童娱乐区
    public final static String GGSS_CITYWAIT = ConstantsUtil.BASE_URL + "/airport/ertongyulequ.ticket";

    /** 爱心服务 **/
    public final static String AXFW_TOILET = ConstantsUtil.BASE_URL + "/airport/laocanzhangren.ticket";//残障人士设施
    public final static String AXFW_BABY = ConstantsUtil.BASE_URL + "/airport/muyingshi.ticket";//母婴室设施
    public final static String AXFW_WHEELCHAIR = ConstantsUtil.BASE_URL + "/airport/1445676839067.ticket";//轮椅
    public final static String AXFW_OLDMAN = ConstantsUtil.BASE_URL + "/airport/1446173978965.ticket";//老人设施
    public final static String AXFW_TROLLEY = ConstantsUtil.BASE_URL + "/airport/1446173505027.ticket";//推车/婴儿车

    /** 商旅服务 **/
    public final static String SLFW_SWZX = ConstantsUtil.BASE_URL + "/airport/shangwuzhongxin.ticket";//商务中心
    public final static String SLFW_TIMELOUNGE = ConstantsUtil.BASE_URL + "/airport/1446173947215.ticket";//时光休息室
    public final static String SLFW_VIPROOM = ConstantsUtil.BASE_URL + "/airport/1445680253766.ticket";
    public final static String SLFW_MASSAGECHAIR = ConstantsUtil.BASE_URL + "/airport/1446464147972.ticket";//按摩椅
    public final static String SLFW_FIRSTCLASS = ConstantsUtil.BASE_URL + "/airport/1446172391293.ticket";

    /**
     * FLFG and YWGG below hold the same airport_flightDelay.action address, so each must be edited
     * separately.
     */
    public final static String FLFG = ConstantsUtil.BASE_URL + "/airport_flightDelay.action";
    /**
     * 延误公告
     */
    public final static String YWGG = ConstantsUtil.BASE_URL + "/airport_flightDelay.action";
    /**
     * Same address as BMFW_AIRWAYS in the convenience group.
     */
    public final static String JPGQ = ConstantsUtil.BASE_URL + "/airport_flightCompany.action";
    /**
     * 行李服务
     */
    public final static String XLFW = ConstantsUtil.BASE_URL + "/airport/1446175628277.ticket";
    /**
     * 餐饮零售
     */
    public final static String CYLS = ConstantsUtil.BASE_URL + "/airport_restaurant.action";
    /**
     * 交通指南
     */
    public final static String JTCX = ConstantsUtil.BASE_URL + "/airport_trafficGuide.action";
    /**
     * 酒店住宿
     */
    public final static String JDZS = ConstantsUtil.BASE_URL + "/airport_hotel.action";
    /**
     * 机场文化
     */
    public final static String AIRPORT_JCWH = ConstantsUtil.BASE_URL + "/airport/jichangwenhua.ticket";
    /**
     * 我的消息
     */
    public final static String XXZX = ConstantsUtil.BASE_URL + "/airportm_myMessage.action";
    /**
     * 评价
     */
    public final static String CKPL = ConstantsUtil.BASE_URL + "/bjdjCommentTemplate_listPage.action";
    /**
     * 服务热线
     */
    public final static String FWRX = ConstantsUtil.BASE_URL + "/airport_hotLinePhone.action";
    /**
     * 员工登录
     */
    public final static String YGTD = ConstantsUtil.BASE_URL + "/airport_employeeLogin.action";

    /**
     * 免责声明
     */
    public final static String AIRPORT_MZSM = ConstantsUtil.BASE_URL + "/airport/mianzeshengming.ticket";

    /**
     * 关注我们
     */
    public final static String AIRPORT_GZWM = ConstantsUtil.BASE_URL + "/airport/guanzhuwomen.ticket";

    /** 机票预订链接 */
    public final static String JPYD = ConstantsUtil.BASE_URL + "ticketOrder.action";

    /** 交通指南链接 */
    public final static String TRAFFICGUIDANCE = ConstantsUtil.BASE_URL + "airport_trafficGuide.action";

    /** 国内乘机须知 */
    public final static String INTENALFLYNOTES = ConstantsUtil.BASE_URL + "airport/guoneichengjixuzhi.ticket";
}
