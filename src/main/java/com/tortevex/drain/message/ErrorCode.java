package com.tortevex.drain.message;

/**
 * 错误码 运行时错误码
 */
final public class ErrorCode
{
    /** 常用错误码 */
    static final public int SUCCESS      			= 0;
    /** 未知错误 */
    static final public int AGENT_ERROR  			= 100;
    /** 无效参数 */
    static final public int AGENT_INVALID_ARG       = 101;
    /** 认证/鉴权 失败 */
    static final public int AGENT_AUTH_FAILED			= 102;
    /** 类型不匹配 */
    static final public int AGENT_UNMATCHED_TYPE		= 103;
    /** 用户ID或者会话失效 */							
    static final public int AGENT_INVALID_ROLEID_OR_SESSION = 104;
    /** 不能处理重启服务器</message/br> */
    static final public int AGENT_NOSUPPORT_RESTART		= 105;
    /** 不支持文件操作 */
    static final public int  AGENT_FILE_OPERAT_FORBID	= 106;
    /** 未找到文件 */
    static final public int  AGENT_CANNOT_FIND_FILE	    = 107;
    /** 文件太大无法发送 */
    static final public int AGENT_FILE_TOO_BIG			= 108;
    /** 无该角色 */
    static final public int AGENT_CAN_NOT_FIND_ROLE		= 109;
    /** 无该公会 */
    static final public int AGENT_CAN_NOT_FIND_UNION	    = 110;
    /** 已存在该插件 */
    static final public int AGENT_ITEM_EXIST			= 111;
    /** 数目太多  */
    static final public int AGENT_ITEM_COUNT_TO_BIG	    = 112;
    /** 已满 */
    static final public int AGENT_FULL					= 113;
    /** 不能找到该插件 */
    static final public int  AGENT_CANNOT_FIND_UNION	= 114;
    /** 不能为0  */
    static final public int  AGENT_CAN_NOT_ZERO			= 115;
    /** 不能为空 */
    static final public int  AGENET_CAN_NOT_EMPTY		= 116;
    /** 错误码上限  */
    static final public int AGENT_ERROR_LIMIT			= 199;

    /** XA_服务错误码 */
    /** XA_未知错误 */
    static final public int XA_ERROR	                = 1000;
    /** XA_无效参数  */
    static final public int XA_INVALID_ARG	            = 1001;
    /** XA_不支持 */
    static final public int XA_NOT_SUPPORT              = 1002;
    /** XA_校验验证 */
    static final public int XA_VERIFY_KEY 				= 1003;
    /** XA_账号禁用 */
    static final public int XA_UID_DISABLE				= 1004;
    /** XA_未找到UID */
    static final public int XA_NOT_FOUND_UID			= 1005;
    /**　XA_未找到用户　*/
    static final public int XA_NOT_FOUND_ACCOUNT		= 1006;
    /**　XA_账号已经存在　*/
    static final public int XA_ACCOUNT_EXIST			= 1007;
    /**　XA_无效令牌 */
    static final public int XA_INVALID_TOKEN			= 1008;
    /**　XA_无效密码　*/
    static final public int XA_INVALID_PASSWD			= 1009;
    /**　XA_重复绑定 */
    static final public int XA_DUPLICATE_BIND			= 1010;
    /**　XA_数据库错误 */
    static final public int XA_DATABASE_ERROR			= 1011;
    /**　XA_邮件发送错误　*/
    static final public int XA_SENDMAIL_FAILED			= 1012;
    /**　XA_操作超时　*/
    static final public int XA_OPERATE_TIMEOUT			= 1013;
    /**　XA_第三方错误 */
    static final public int XA_OPEN_API_ERROR			= 1014;
    /**　XA_客户端自赠账号不存在 　*/
    static final public int XA_NOT_FOUND_DEVICEID		= 1015;
    /**　XA_新浪账号不存在 */
    static final public int XA_NOT_FOUND_SINA_ACCOUNT	= 1017;
    /**　XA_腾讯账号不存在 */
    static final public int XA_NOT_FOUND_TENCENT_ACCOUNT= 1018;
    /**　XA_Facebook账号不存在　*/
    static final public int XA_NOT_FOUND_FACEBOOK_ACCOUNT=1019;
    /**　XA_根据UID未找到用户账号　*/
    static final public int XA_NOT_FOUND__ACCOUNT_BY_UID= 1020;
    /**　XA_根据手机号未找到用户账号　*/
    static final public int XA_NOT_FOUND__ACCOUNT_BY_PHONE= 1021;
    /**　XA_根据邮箱未找到用户账号　*/
    static final public int XA_NOT_FOUND__ACCOUNT_BY_MAIL= 1022;
    /**　XA_根据微信openid未找到用户账号　*/
    static final public int XA_NOT_FOUND__ACCOUNT_BY_WEIXIN= 1023;
    
    /** 手机已被绑定*/
    static final public int XA_PHONE_ALREADY_BIND = 1201;
    /** 邮箱已被绑定 */
    static final public int XA_MAIL_ALREADY_BIND = 1202;

    /**　XA_错误码之上限　*/
    static final public int XA_ERROR_LIMIT				= 1299;

    /** XC_服务错误码 */
    /** XC_未知错误 */
    static final public int XC_ERROR                    = 4000;
    /** XC_无效参数 */
    static final public int XC_INVALID_ARG              = 4001;
    /** XC_不支持 */
    static final public int XC_NOT_SUPPORT              = 4002;
    /** XC_数据库错误 */
    static final public int XC_DB_ERROR                 = 4003;
    /** XC_无效会话 */
    static final public int XC_INVALID_SESSION			= 4004;
    /** XC_ServerID不存在 */
    static final public int XC_SERVER_ID_NOT_EXIST      = 4005;
    /** XC_重复注册 */
    static final public int XC_REPEAT_REGISTER			= 4006;
    /** XC_无效密码 */
    static final public int XC_INVALID_PASSWORD			= 4007;
    /** XC_已经注册 */
    static final public int XC_ALREADY_REGISTER			= 4008;
    /** XC_无效票据 	*/
    static final public int XC_INVALID_TICKET			= 4009;
    /** XC_转账超时 */
    static final public int XC_TRANSFER_TIMEOUT			= 4010;
    /** XC_转账错误 */
    static final public int XC_TRANSFER_ERROR			= 4011;
    /** XC_CODE不存在 */
    static final public int XC_CODE_NOT_EXIST       	= 4012;
    /** XC_CODE已经被使用 */
    static final public int XC_CODE_ALREADY_USED     	= 4013;
    /** XC_CODE使用次数受限 */
    static final public int XC_CODE_COUNT_LIMIT     	= 4014;
    /** XC_CODE渠道码受限 */
    static final public int     XC_CODE_PLATFORM_LIMIT  = 4015;
    /** XC_CODE限制分组使用 */
    static final public int 	XC_CODE_GROUP_LIMIT		= 4016;
    /** XC_CODE限制可以使用的时间 */
    static final public int 	XC_CODE_TIME_LIMIT		= 4017;
    /** XC_错误码上限 */
    static final public int     XC_ERROR_LIMIT			= 4799;

    /** XK_服务错误码 */
    /** XK_未知错误 */
    static final public int XK_ERROR                   	= 4800;
    /** 错误码上限 */
    static final public int XK_ERROR_LIMIT				= 4899;

    /** XN_服务错误码 */
    /** XN_未知错误 */
    static final public int XN_ERROR                    = 5000;
    /** XN_超时 */
    static final public int XN_TIMEOUT                  = 5001;
    /** XN_无效参数 */
    static final public int XN_INVALID_ARG              = 5002;
    /** XN_不支持 */
    static final public int XN_NOT_SUPPORT              = 5003;
    /** XN_保存数据失败 */
    static final public int XN_SAVE_FAIL				= 5004;
    /** 错误码上限 */
    static final public int XN_ERROR_LIMIT				= 5499;

    /** XU_服务错误码 */
    /** XU_未知错误 */
    static final public int XU_ERROR                    = 5500;
    /** 错误码上限 */
    static final public int XU_ERROR_LIMIT				= 5899;

    /** XS_服务错误码 */
    /** XS_未知错误 */
    static final public int XS_ERROR                    = 5900;
    /** 错误码上限 */
    static final public int XS_ERROR_LIMIT				= 5999;

    /** XD_服务错误码 */
    /** XD_未知错误 */
    static final public int XD_ERROR                    = 6000;
    /** XD_没有权限 */
    static final public int XD_NO_AUTH					= 6001;
    /** XD_没有找到具体的服务 */
    static final public int XD_SERVER_NOT_FOUND         = 6002;
    /** XD_转换JSON失败 */
    static final public int XD_JSON_CONVERT_FAILED		= 6003;
    /** XD_没找到请求地址 */
    static final public int XD_REQUEST_PATH_NOT_FOUND	= 6004;
    /** XD_发送到对于服务器失败 */
    static final public int XD_SEND_TO_SERVER_FAILED	= 6005;
    /** XD_配置项错误 */
    static final public int XD_ERROR_CONFIG_ITEM_ERROR  = 6006;
    /** XD_对应的方法体不在线 */
    static final public int XD_ERROR_OFFLINE			= 6007;
    /** XD_连接注册服务器失败 */
    static final public int XD_REGIST_CENTER_SERVER_ERROR = 6008;
    /** XD_连接注册角色服务器失败 */
    static final public int XD_REGIST_ROLE_SERVER_ERROR	= 6009;
    /** XD_服务器注册ip地址不匹配 */
    static final public int XD_REGIST_IP_NOT_MATCHE = 6010;
    /** XD_服务器注册端口地址不匹配 */
    static final public int XD_REGIST_PORT_NOT_MATCHE = 6011;
    /** XD_心跳失败 */
    static final public int XD_HEATBEAT_FAILED = 6012;
    /** XD_连接超时 */
    static final public int XD_TIME_OUT = 6013;
    /** XD_错误码上限 */
    static final public int XD_ERROR_LIMIT = 6099;


    /** XL_服务错误码 */
    /** XL_未知错误 */
    static final public int XL_ERROR                    = 3000;
    /** XL_已经连接上了 */
    static final public int XL_ALREADY_CONNECTED        = 3001;
    /** 错误码上限 */
    static final public int XL_ERROR_LIMIT				= 3499;
    /** XL_游戏错误 */
    static final public int XL_GAME_ERROR				= 3500;
    /** 错误码上限 */
    static final public int XL_GAME_ERROR_LIMIT			= 3999;

    /** XE_服务错误码 */
    /** XE_未知错误 */
    static final public int XE_ERROR                    = 1500;
    /** XE_超时 */
    static final public int XE_TIMEOUT                  = 1501;
    /** XE_无效参数 */
    static final public int XE_INVALID_ARG              = 1502;
    /** XE_不支持 */
    static final public int XE_NOT_SUPPORT              = 1503;
    /** XE_无效验证密钥 */
    static final public int XE_INVALID_VERIFY_KEY       = 1504;
    /** XE_无效游戏码 */
    static final public int XE_INVALID_GAME_CODE        = 1505;
    /** XE_无效客户端版本 */
    static final public int XE_INVALID_CLIENT_VERSION   = 1506;
    /** XE_禁止是否功能 */
    static final public int XE_FORBID                   = 1507;
    /** XE_禁止创建角色 */
    static final public int XE_CREATEROLE_FORBID        = 1508;
    /** 错误码上限 */
    static final public int XE_ERROR_LIMIT				= 1699;


    /**
     * XI_服务错误码 */
    /** XI_未知错误 */
    static final public int XI_ERROR                    = 1700;
    /** XI_超时 */
    static final public int XI_TIMEOUT                  = 1701;
    /** XI_无效参数 */
    static final public int XI_INVALID_ARG              = 1702;
    /** XI_无效状态 */
    static final public int XI_INVALID_STATUS           = 1703;
    /** XI_无效验证密钥 */
    static final public int XI_INVALID_VERIFY_KEY       = 1704;
    /** XI_数据库访问失败 */
    static final public int XI_DB_ERROR              	= 1705;
    /** XI_无效用户令牌 */
    static final public int XI_INVALID_USER_TOKEN       = 1706;
    /** XI_未找用户令牌  */
    static final public int XI_NOT_FOUND_USER_TOKEN     = 1707;
    /** XI_无效手机号 */
    static final public int XI_INVALID_PHONE			= 1708;
    /** XI_无效邮箱 */
    static final public int XI_INVALID_MAIL			    = 1709;
    /** XI_无效用户名 */
    static final public int XI_INVALID__ACCOUNT			= 1710;
    /**　XI_无效密码　*/
    static final public int XI_INVALID_PASSWORD			= 1711;
    /**　XI_未找到应用 */
    static final public int XI_NOT_FOUND_APP            = 1712;
    /**　XI_无效签名 */
    static final public int XI_INVALID_SIGN				= 1713;
    /**　XI_无效json */
    static final public int XI_INVALID_JSON				= 1714;
    /**　XI_无效json结构 */
    static final public int XI_INVALID_JSON_STRUCT		= 1715;
    /**　XI_未找到渠道配置 */
    static final public int XI_NOT_FOUND_CHANNEL_CONFIG	= 1716;
    /**　XI_未找到渠道商品 */
    static final public int XI_NOT_FOUND_CHANNEL_PRODUCTS= 1717;
    /**　XI_非法入口服务器 */
    static final public int XI_NOT_VALID_ENTRY_SERVER	= 1718;
    /**　XI_对应的用户名长度有限 */
    static final public int XI_INVALID__ACCOUNT_LEN		= 1719;
    /**　XI_用户名含有非法字符 */
    static final public int XI_INVALID__ACCOUNT_CHA		= 1720;

    /** 错误码上限 */
    static final public int XI_ERROR_LIMIT				= 1999;


    /**
     * XP_服务错误码 */
    /** XP_未知错误 */
    static final public int XP_ERROR                    = 2000;
    /** XP_操作超时 */
    static final public int XP_OPERATE_TIMEOUT          = 2001;
    /** XP_未授权 */
    static final public int XP_NOT_AUTH					= 2002;
    /** XP_生成交易号失败 */
    static final public int XP_GENERATE_PAYNO			= 2003;
    /** XP_服务器Id不匹配 */
    static final public int XP_SERVERID_NOT_MATCH       = 2004;
    /** XP_数据库错误 */
    static final public int XP_DB_ERROR                 = 2005;
    /** XP_无效参数 */
    static final public int XP_INVALID_ARG              = 2006;
    /** XP_不支持的支付渠道 */
    static final public int XP_UNSUPPORT_PAYCHANNEL		= 2007;
    /** XP_空的商品列表 */
    static final public int XP_EMPTY_PRODUCTS			= 2008;
    /** XP_第三方服务器通讯错误 */
    static final public int XP_THIRDPARTY_COMM_ERR		= 2009;
    /** XP_第三方服务器参数错误 */
    static final public int XP_THIRDPARTY_INVALID_PARAM	= 2010;
    /** XP_充值受限(可能非法) */
    static final public int XP_DEVICE_LIMITED			= 2011;
    /** 充值失败 */
    static final public int XP_PAY_FAILED				= 2012;
    /** 结算固定档不可做多次结算 */
    static final public int     XP_PAY_UNFINISHED   	= 2013;
    /** XP_错误码上限 */
    static final public int XP_ERROR_LIMIT				= 2499;


    /**
     * XR_服务错误码 */
    /** XR_未知错误 */
    static final public int XR_ERROR                    			= 2500;
    /** XR_操作超时 */
    static final public int XR_OPERATE_TIMEOUT                  	= 2501;
    /**　XR_无效参数　*/
    static final public int XR_INVALID_ARG              			= 2502;
    /**　XR_已经连接上了　*/
    static final public int XR_SERVER_ALREADY_CONNECTED 			= 2503;
    /**　XR_REDIS错误　*/
    static final public int XR_REDIS_ERROR             				= 2504;
    /**　XR_MYSQL错误　*/
    static final public int XR_MYSQL_ERROR             				= 2505;
    /**　XR_验证用户令牌无效　*/
    static final public int XR_AUTH_INVALID_USERTOKEN   			= 2506;
    /**　XR_验证票据无效　*/
    static final public int XR_AUTH_INVALID_TICKET	    			= 2507;
    /**　XR_创号时，名字已存在　*/
    static final public int XR_CHAR_CREATE_NAME_IN_USE 				= 2508;
    /**　XR_低于账号创建人数限制　*/
    static final public int XR_CHAR_CREATE_ACCOUNT_LIMIT			= 2509;
    /**　XR_低于服创建人数限制　*/
    static final public int XR_CHAR_CREATE_SERVER_LIMIT				= 2510;
    /**　XR_角色创建暂时禁止　*/
    static final public int XR_CHAR_CREATE_DISABLED	    			= 2511;
    /**　XR_不存在　*/
    static final public int XR_CHAR_LOGIN_NO_WORLD	    			= 2512;
    /**　XR_角色登陆暂时禁止　*/
    static final public int XR_CHAR_LOGIN_DISABLED	    			= 2513;
    /**　XR_角色命名有脏词　*/
    static final public int XR_CHAR_NAME_PROFANE	    			= 2514;  
    /**　XR_角色币数量不足　*/
    static final public int XR_CHAR_COIN_NOT_ENOUGH	    			= 2515;
    /**　XR_数据库错误(一般说来是存储过程或者函数异常)　*/
    static final public int XR_DB_ERROR	    						= 2516;  
    /**　XR_支付信息签名与跨服服务器信息签名不一致　*/
    static final public int XR_PAY_SIGN_UNMATCH	    				= 2517; 
    /**　XR_角色名字超长　*/
    static final public int XR_NAME_INVALID							= 2518; 
    /**　XR_没有找到角色　*/
    static final public int XR_NOT_FOUND_ROLE					    = 2519; 
    /**　XR_错误码上限　*/
    static final public int XR_ERROR_LIMIT      	    				= 2999;

    /**
     * XG_服务错误码 */
    /**　XG_未知错误　*/
    static final public int XG_ERROR                	= 10000;
    /**　XG_超时　*/
    static final public int XG_TIMEOUT                  = 10001;
    /**　XG_无效参数　*/
    static final public int XG_INVALID_ARG              = 10002;
    /**　XG_不支持　*/
    static final public int XG_NOT_SUPPORT              = 10003;
    /**　XG_无效游戏码　*/
    static final public int XG_INVALID_GAME_CODE        = 10004;
    /**　XG_角色ID或者会话不合法　*/
    static final public int XG_INVALID_ROLEID_OR_SESSION= 10005;
    /**　XG_身份无效，或者登陆不合法　*/
    static final public int XG_INVALID_LOGIN            = 10006;
    /**　XG_账号命名非法(可能包含有敏感字)　*/
    static final public int XG_NAME_WRONG               = 10007;
    /**　定名太长（昵称）　*/
    static final public int  XG_NAME_TOO_LONG   		= 10008;
    /**　名字被占用　*/
    static final public int  XG_NAME_REPEATED		= 10009;
    /**　错误码上限　*/
    static final public int XG_ERROR_LIMIT      		= 19999;
}
