/*
 * Holds the compile-time constants shared by the network viewer code. It covers 16-bit command
 * codes, feature and test switches, a buffer size and zoom limit, playback speed and state codes,
 * stream type codes, byte resolution codes, int model codes, on-screen label strings, frame type
 * bytes and delay counts. The class has no methods and no mutable state, so its public static
 * final fields are read directly by name. Each field is a constant variable, so javac copies its
 * value into every class that uses it. Changing a value therefore means recompiling those classes,
 * not just this one.
 */
package com.weltador.mviewer2.network;

/**
 * Every member is static, so an instance of this class carries no data of its own.
 */
public class ctr_define {
	/**
	 * The dual stream codes 0x0703, 0x0704 and 0x0706 sit inside the 0x07xx live range and
	 * interleave with CMD_NET_LIVE_CH_32 at 0x0705. A new live code must avoid 0x0700, 0x0701,
	 * 0x0703 to 0x0706, 0x0710, 0x0711 and 0x0720.
	 */
	public static final short CMD_NET_DUAL_STREAM_ONOFF = 0x0703;
	public static final short CMD_NET_DUAL_STREAM_MASK = 0x0704;
	public static final short CMD_NET_DUAL_STREAM_MASK32 = 0x0706;
	/**
	 * These switches are constant booleans, so javac can drop the body of an if on a false flag
	 * entirely, and flipping one takes effect only after every user is rebuilt. In this list
	 * bSPLIT_OVERLAP, bCODEC_CHANNEL_SWITCHING and bTEST_CHECK_USE_SD_CARD are true, and the
	 * others are false.
	 */
	public static final boolean bSTART_FRAME_SKIP_STATUS = false;
	public static final boolean bTEST_OUT_OF_MEMORY = false;
	public static final boolean bSPLIT_OVERLAP = true;
	public static final boolean bCODEC_CHANNEL_SWITCHING = true;
	public static final boolean bDEBUG_BETA_TEST = false;
	public static final boolean bTEST_CHECK_USE_SD_CARD = true;
	
	/**
	 * Every switch in this second group is false, so any code guarded by them is left out of the
	 * build as it stands.
	 */
	public static final boolean bTeset = false;
	public static final boolean bDebugMode = false;
	public static final boolean bTEST_CHECK_MODEL = false;
	public static final boolean bTEST_CHECK_USED_MEMORY = false;
	public static final boolean bTEST_CHECK_LOG = false;
	public static final boolean bTEST_PING_CHECK = false;
	public static final boolean bTEST_RECV_FAME_TYPE = false;
	public static final boolean bTEST_RECYCLE = false;
	
	/**
	 * Evaluates at compile time to 2,097,152. This is far below Integer.MAX_VALUE, so the int
	 * multiplication cannot overflow unless it grows by more than about a thousand times.
	 */
	public static final int VIDEO_BUFFER_SIZE = 1024 * 1024 * 2;
	/**
	 * These two codes share the 0x01xx range with the login codes 0x0100 to 0x0105, after a gap,
	 * so a login-range addition must skip 0x0151 and 0x0152.
	 */
	public static final short CMD_VERIFICATION = 0x0151;
	public static final short CMD_NET_IDENCORE_LOGIN = 0x0152;
	/**
	 * The values 1 and 2 also appear among the resolution codes and playback states. The kind of
	 * value has to come from context rather than from the number itself.
	 */
	public static final int DVR_CTR = 1;
	public static final int DVR_CTR_PRO = 2;	/* DVR type for CTR PRO */
	
	/**
	 * The cast narrows the double literal at compile time, giving the same value as 8.0f.
	 */
	public static final float MAX_ZOOM_RATE = (float)8.0;
	
	/**
	 * Command codes are signed 16-bit shorts, which top out at 0x7FFF. The highest code in this
	 * class is 0x7400, so every literal fits without a cast. A code at 0x8000 or above would need
	 * an explicit (short) cast and would read back as negative.
	 */
	public static final short CMD_NET_LOGIN = 0x0100;
	public static final short CMD_NET_LOGIN_SUCESS = 0x0101;
	public static final short CMD_NET_LOGIN_ERROR_ID = 0x0102;
	public static final short CMD_NET_LOGIN_ERROR_PASS = 0x0103;
	public static final short CMD_NET_LOGIN_ERROR_NET = 0x0104;
	public static final short CMD_NET_LOGIN_SETUP_NET = 0x0105;
	
	/**
	 * A separate 0x10xx range holds three consecutive codes, 0x1000 to 0x1002.
	 */
	public static final short CMD_NET_SITE_INFO = 0x1000;
	public static final short CMD_NET_OEM_INFO = 0x1001;
	public static final short CMD_NET_VERSION_INFO = 0x1002;

	/**
	 * The group base ends in 00 and the sub-commands follow it. After 0x0409 the next code is
	 * 0x0410, skipping 0x040A to 0x040F, so the codes can't be computed as base plus index past
	 * the ninth entry. For example, the thirteenth is 0x0413, not 0x040D.
	 */
	public static final short CMD_NET_PTZ = 0x0400;
	public static final short CMD_PTZ_LU = 0x0401;
	public static final short CMD_PTZ_UU = 0x0402;
	public static final short CMD_PTZ_RU = 0x0403;
	public static final short CMD_PTZ_LL = 0x0404;
	public static final short CMD_PTZ_RR = 0x0405;
	public static final short CMD_PTZ_LD = 0x0406;
	public static final short CMD_PTZ_DD = 0x0407;
	public static final short CMD_PTZ_RD = 0x0408;
	public static final short CMD_PTZ_ZOOMIN = 0x0409;
	public static final short CMD_PTZ_ZOOMOUT= 0x0410;
	public static final short CMD_PTZ_FOCUSNEAR = 0x0411;
	public static final short CMD_PTZ_FOCUSFAR = 0x0412;
	public static final short CMD_PTZ_IRISCLOSE = 0x0413;
	public static final short CMD_PTZ_IRISOPEN = 0x0414;
	public static final short CMD_PTZ_GOTOPRESET = 0x0415;
	public static final short CMD_PTZ_PRESET_SET = 0x0416;
	public static final short CMD_PTZ_STOP = 0x0417;
	
	/**
	 * The color group has base 0x0200 and three sub-commands at 0x0201 to 0x0203.
	 */
	public static final short CMD_NET_COLOR = 0x0200;
	public static final short CMD_COLOR_BRIGHTNESS = 0x0201;
	public static final short CMD_COLOR_CONTRAST = 0x0202;
	public static final short CMD_COLOR_SATURATION = 0x0203;
	
	public static final short CMD_NET_ALARMINFO = 0x0300;
	
	/**
	 * The newer channel codes start over at 0x0710 and 0x0711 rather than continuing from 0x0701
	 * and 0x0705. Frame quality sits alone at 0x0720.
	 */
	public static final short CMD_NET_LIVE = 0x0700;
	public static final short CMD_NET_LIVE_CH = 0x0701;
	public static final short CMD_NET_LIVE_CH_32 = 0x0705;	
	public static final short CMD_NET_LIVE_CH_NEW = 0x0710;
	public static final short CMD_NET_LIVE_CH32_NEW = 0x0711;
	public static final short CMD_NET_FRAME_QUALITY = 0x0720;	/* 영상 화질을 설정하는 명령어 */
		
	/**
	 * Search uses the same digit-style step as PTZ: 0x0509 is followed by 0x0510. The last three
	 * search codes are 0x0521 to 0x0523, and CMD_ERASE_DISPLAY occupies 0x0520 just before them.
	 */
	public static final short CMD_NET_SEARCH = 0x0500;
	public static final short CMD_SEARCH_PLAY = 0x0501;
	public static final short CMD_SEARCH_STOP = 0x0502;
	public static final short CMD_SEARCH_FF = 0x0503;
	public static final short CMD_SEARCH_FB = 0x0504;
	public static final short CMD_SEARCH_B1 = 0x0505;
	public static final short CMD_SEARCH_P1 = 0x0506;
	public static final short CMD_SEARCH_FIRST = 0x0507;
	public static final short CMD_SEARCH_END = 0x0508;
	public static final short CMD_SEARCH_RECDAY = 0x0509;
	public static final short CMD_SEARCH_RECTIME = 0x0510;
	public static final short CMD_SEARCH_EVENTLIST = 0x0511;
	public static final short CMD_SEARCH_DUAL = 0x0512;
	public static final short CMD_SEARCH_ARCHIVE = 0x0521;
	public static final short CMD_SEARCH_EVENT = 0x0522;
	public static final short CMD_SEARCH_TEXT = 0x0523;
	
	public static final short CMD_ERASE_DISPLAY = 0x0520;
	
	/**
	 * Audio channels use true hex, so channel n from 1 to 16 is 0x0800 plus n. For example,
	 * channel 10 is 0x080A and channel 16 is 0x0810. CMD_NET_AUDIO_NONE follows at 0x0811, so a
	 * channel index can be derived by subtracting 0x0800, which the PTZ codes do not allow.
	 */
	public static final short CMD_NET_AUDIO = 0x0800;
	public static final short CMD_NET_AUDIO_CH1 = 0x0801;
	public static final short CMD_NET_AUDIO_CH2 = 0x0802;
	public static final short CMD_NET_AUDIO_CH3 = 0x0803;
	public static final short CMD_NET_AUDIO_CH4 = 0x0804;
	public static final short CMD_NET_AUDIO_CH5 = 0x0805;
	public static final short CMD_NET_AUDIO_CH6 = 0x0806;
	public static final short CMD_NET_AUDIO_CH7 = 0x0807;
	public static final short CMD_NET_AUDIO_CH8 = 0x0808;
	public static final short CMD_NET_AUDIO_CH9 = 0x0809;
	public static final short CMD_NET_AUDIO_CH10 = 0x080A;
	public static final short CMD_NET_AUDIO_CH11 = 0x080B;
	public static final short CMD_NET_AUDIO_CH12 = 0x080C;
	public static final short CMD_NET_AUDIO_CH13 = 0x080D;
	public static final short CMD_NET_AUDIO_CH14 = 0x080E;
	public static final short CMD_NET_AUDIO_CH15 = 0x080F;
	public static final short CMD_NET_AUDIO_CH16 = 0x0810;
	public static final short CMD_NET_AUDIO_NONE = 0x0811;
	
	/**
	 * Five codes, 0x7001 to 0x7005, follow the 0x7000 base without gaps.
	 */
	public static final short CMD_NET_AUDIO_OUT = 0x7000;
	public static final short CMD_NET_AUDIO_OUT_ON = 0x7001;
	public static final short CMD_NET_AUDIO_OUT_OFF = 0x7002;
	public static final short CMD_NET_AUDIO_OUT_DATA = 0x7003;
	public static final short CMD_NET_AUDIO_OUT_OK = 0x7004;
	public static final short CMD_NET_AUDIO_OUT_ERR = 0x7005;
	
	/**
	 * CMD_NET_REC_FIRSTLAST, declared further down, takes 0x5002 in this same range, so the next
	 * free ping-range code is 0x5003.
	 */
	public static final short CMD_NET_PING = 0x5000;
	public static final short CMD_NET_PING_ON = 0x5001;
		
	/**
	 * The seven error codes run in true hex from 0x7305 to 0x730B, so ERRORn equals 0x7304 plus n.
	 * For example, ERROR7 is 0x7304 plus 7, which is 0x730B.
	 */
	public static final short CMD_NET_REMOTE_UPGRADE = 0x7300;
	public static final short CMD_NET_REMOTE_UPGRADE_CONFIG = 0x7301;
	public static final short CMD_NET_REMOTE_UPGRADE_DATA = 0x7302;
	public static final short CMD_NET_REMOTE_UPGRADE_END = 0x7303;
	public static final short CMD_NET_REMOTE_UPGRADE_OK = 0x7304;
	public static final short CMD_NET_REMOTE_UPGRADE_ERROR1 = 0x7305;
	public static final short CMD_NET_REMOTE_UPGRADE_ERROR2 = 0x7306;
	public static final short CMD_NET_REMOTE_UPGRADE_ERROR3 = 0x7307;
	public static final short CMD_NET_REMOTE_UPGRADE_ERROR4 = 0x7308;
	public static final short CMD_NET_REMOTE_UPGRADE_ERROR5 = 0x7309;
	public static final short CMD_NET_REMOTE_UPGRADE_ERROR6 = 0x730A;
	public static final short CMD_NET_REMOTE_UPGRADE_ERROR7 = 0x730B;
	
	/**
	 * Three consecutive codes, 0x6000 to 0x6002, occupy their own range.
	 */
	public static final short CMD_NET_MAXSTOP = 0x6000;	
	public static final short CMD_NET_ARCHIVE = 0x6001;
	public static final short CMD_NET_IDEN_CORE_MODEL = 0x6002;
	
	/**
	 * These single codes each stand apart from the groups above. GET_SETUP (0x0600) and SET_SETUP
	 * (0x0610) differ by 0x10. REC_FIRSTLAST reuses the ping range at 0x5002.
	 */
	public static final short CMD_NET_LOG = 0x3000;
	public static final short CMD_NET_GET_SETUP = 0x0600;
	public static final short CMD_NET_SET_SETUP = 0x0610;
	public static final short CMD_NET_ALARMOUT = 0x4000;	
	public static final short CMD_NET_EXTRA_INFO = 0x7400;
	public static final short CMD_NET_REC_FIRSTLAST = 0x5002;
	
	/**
	 * Health codes 0x2001 to 0x2008 are followed in true hex by the event codes 0x2009, 0x200a and
	 * 0x200b, written in lowercase. The next free code here is 0x200c.
	 */
	public static final short CMD_NET_HEALTH_CHECK = 0x2000;
	public static final short CMD_NET_HEALTH_ALL = 0x2001;
	public static final short CMD_NET_HEALTH_CAM = 0x2002;
	public static final short CMD_NET_HEALTH_DISK = 0x2003;
	public static final short CMD_NET_HEALTH_RECORD = 0x2004;
	public static final short CMD_NET_HEALTH_MOTION = 0x2005;
	public static final short CMD_NET_HEALTH_AI = 0x2006;
	public static final short CMD_NET_HEALTH_AO = 0x2007;
	public static final short CMD_NET_HEALTH_NONE = 0x2008;
	public static final short CMD_NET_EVENT_INFO = 0x2009;
	public static final short CMD_NET_EVENT_ON = 0x200a;
	public static final short CMD_NET_EVENT_OFF = 0x200b;	
		
	/**
	 * X2 to X64 each equal their speed factor and double at each step, but X1_PLAY is 0 rather
	 * than 1. Code that multiplies by one of these values has to treat X1_PLAY on its own.
	 */
	public static final int X1_PLAY = 0;;
	public static final int X2_PLAY = 2;
	public static final int X4_PLAY = 4;
	public static final int X8_PLAY = 8;
	public static final int X16_PLAY = 16;
	public static final int X32_PLAY = 32;
	public static final int X64_PLAY = 64;
	
	/**
	 * The eight playback states are contiguous from 0 to 7, so they can index an eight-element
	 * array directly.
	 */
	public static final int PB_REND = 0;
	public static final int PB_B1= 1;
	public static final int PB_FB = 2;
	public static final int PB_PLAY = 3;		
	public static final int PB_FF = 4;
	public static final int PB_P1 = 5;
	public static final int PB_FEND = 6;
	public static final int PB_PAUSE = 7;
	
    /**
     * The stream types cover 0 to 8, with each value used once. They are declared out of numeric
     * order: live audio is 2 and is listed before search video, which is 1.
     */
    public static final int TYPE_LIVE_VIDEO = 0;
    public static final int TYPE_LIVE_AUDIO = 2;
    public static final int TYPE_SEARCH_VIDEO = 1;
    public static final int TYPE_SEARCH_AUDIO = 3;
    public static final int TYPE_ARCHIVE_AUDIO = 4;
    public static final int TYPE_SEARCH_TEXT = 5;
    public static final int TYPE_LIVE_AUDIO_HI264 = 6;
    public static final int TYPE_SEARCH_AUDIO_HI264 = 7;
    public static final int TYPE_ARCHIVE_AUDIO_HI264 = 8;
    
	/**
	 * Resolution codes are bytes, so they must stay at or below 127. The codes are not ordered by
	 * picture size; for example, 352x240 is 1 while 160x120 is 47. Lookups therefore have to go by
	 * exact value. The codes span 1 to 83 with 7 left unassigned.
	 */
	public static final byte RES_160_120 = 47;
	public static final byte RES_160_100 = 48;
	public static final byte RES_160_90 = 49;
	public static final byte RES_160_96 = 54;

    public static final byte RES_176_144 = 45;
    public static final byte RES_176_128 = 51;
    public static final byte RES_176_120 = 46;
    public static final byte RES_192_144 = 44;
	public static final byte RES_240_180 = 43;
    public static final byte RES_320_200 = 41;
	public static final byte RES_320_180 = 42;
	/**
	 * A _TH name is a different code from the plain name with the same size. Here 320x176 is 21
	 * with the suffix and 55 without it.
	 */
	public static final byte RES_320_176_TH = 21;
	public static final byte RES_320_176 = 55;

	public static final byte RES_320_240 = 40;
	public static final byte RES_352_240 = 1;
	/**
	 * 480x270 likewise has two codes, 20 with the suffix and 38 without it.
	 */
	public static final byte RES_480_270_TH = 20;
	public static final byte RES_352_288 = 4;
	public static final byte RES_384_288 = 39;	
	public static final byte RES_352_480 = 56;
	
	public static final byte RES_480_240_TH = 17;
	public static final byte RES_480_288_TH = 16;
	public static final byte RES_352_576 = 57;
	/**
	 * The same split applies to other sizes: 640x360 is 15 versus 35, 960x480 is 13 versus 10, and
	 * 960x576 is 12 versus 11.
	 */
	public static final byte RES_640_360_TH = 15; 
	public static final byte RES_960_480_TH = 13;
    public static final byte RES_960_540_TH = 14;
	public static final byte RES_960_576_TH = 12;
    public static final byte RES_944_480_TH = 19;
    public static final byte RES_944_576_TH = 18;

    public static final byte RES_480_270 = 38;
    public static final byte RES_480_300 = 37;
    public static final byte RES_480_320 = 58;
    public static final byte RES_480_360 = 36;
    public static final byte RES_640_480 = 22;
    public static final byte RES_640_400 = 34;
    public static final byte RES_640_360 = 35;
    public static final byte RES_640_352 = 59;
    public static final byte RES_704_240 = 2;
    public static final byte RES_704_288 = 5;
    public static final byte RES_704_480 = 3;
    public static final byte RES_704_576 = 6;
    public static final byte RES_720_240 = 60;
    public static final byte RES_720_288 = 61;
    public static final byte RES_720_480 = 23;
    public static final byte RES_720_576 = 33;
    public static final byte RES_768_576 = 32;
    public static final byte RES_800_450 = 31;
    public static final byte RES_800_480 = 52;
    public static final byte RES_800_500 = 30;
    public static final byte RES_800_600 = 29;
    public static final byte RES_854_480 = 62;
    public static final byte RES_960_480 = 10;
    public static final byte RES_960_576 = 11;
    public static final byte RES_960_768 = 63;
    public static final byte RES_1024_576 = 64;
    public static final byte RES_1024_600 = 65;
    public static final byte RES_1024_640 = 28;
    public static final byte RES_1024_768 = 27;
    public static final byte RES_1120_630 = 66;
    public static final byte RES_1152_768 = 67;
    public static final byte RES_1152_864 = 68;
    public static final byte RES_1280_720 = 8;
    public static final byte RES_1280_768 = 69;
    public static final byte RES_1280_800 = 26;
    public static final byte RES_1280_854 = 70;
    public static final byte RES_1280_960 = 50; 
    public static final byte RES_1280_1024 = 53;
    public static final byte RES_1360_768 = 71;
    public static final byte RES_1366_768 = 72;
    public static final byte RES_1400_1050 = 73;
    public static final byte RES_1408_1050 = 74;
    public static final byte RES_1440_540 = 75;
    public static final byte RES_1440_900 = 25;
    public static final byte RES_1440_960 = 76;
    public static final byte RES_1440_1080 = 77;
    public static final byte RES_1600_900 = 78;
    public static final byte RES_1600_1200 = 79;
    public static final byte RES_1680_1050 = 80;
    public static final byte RES_1920_1072 = 81;
    public static final byte RES_1920_1080 = 9;
    public static final byte RES_1920_1200 = 82;
    public static final byte RES_2048_1536 = 24;
    public static final byte RES_2048_1080 = 83;

    /**
     * Model codes are ints ranging from 3 up to 232, well past the byte limit the resolution codes
     * keep. Names and values do not follow a common order, so membership checks need an explicit
     * list of values rather than a numeric range.
     */
    public static final int NET_CTRDV1648 = 57;
    public static final int NET_CTRE0412 = 18;	
    public static final int NET_CTRE0824 = 19;
    public static final int NET_CTRE1648 = 20;	
    
	public static final int NET_CTRF0412 = 24;	
	public static final int NET_CTRF0824 = 25;	
	public static final int NET_CTRF1648 = 26;	
	public static final int NET_CTRT0412 = 3;
	public static final int NET_CTRT0424 = 4;
	public static final int NET_CTRT0624 = 6;	
	public static final int NET_CTRT0824 = 7;
	public static final int NET_CTRX0824 = 8;
	public static final int NET_CTRX1226 = 12;
	public static final int NET_CTRX1624 = 16;
	public static final int NET_CTRX1648 = 17;
	
	public static final int NET_CTRH0412 = 35;
	public static final int NET_CTRH0824 = 36;
	public static final int NET_CTRH0824HD1 = 42;
	public static final int NET_CTRH1648 = 37;

	public static final int NET_CTRS0412 = 38;
	public static final int NET_CTRS0824 = 39;
	public static final int NET_CTRS0824HD1 = 45;
	public static final int NET_CTRS1648 = 40;
	public static final int NET_CTRP0412 = 41;
	public static final int NET_CTRP0824 = 43;
	public static final int NET_CTRP1648 = 44;	

	public static final int NET_CTRO0412 = 32;
	public static final int NET_CTRO0824 = 33;
	public static final int NET_CTRO1648 = 34;
	public static final int NET_CTROH0412 = 46;
	public static final int NET_CTROH0824 = 47;
	public static final int NET_CTROH1648 = 48;

	public static final int NET_CTRM0412 = 52;
	public static final int NET_CTRM0824 = 53;
	public static final int NET_CTRM1648 = 54;
	public static final int NET_CTRV0424 = 55;
	public static final int NET_CTRV0824 = 56;
	
	
	public static final int NET_CTRL0412 = 49;
	public static final int NET_CTRL0824 = 50;
	public static final int NET_CTRL1648 = 51;

	public static final int NET_CTRF0412G = 27;	
	public static final int NET_CTRF0824G = 28;	
	public static final int NET_CTRF1648G = 29;	
	
	public static final int NET_CTRE0412G = 21;
	public static final int NET_CTRE0824G = 22;
	public static final int NET_CTRE1648G = 23;	
	
	public static final int NET_CTRG0412 = 30;
	public static final int NET_CTRG0824 = 31;

	public static final int NET_CTRA0412 = 58;
	public static final int NET_CTRA0824 = 59;
	public static final int NET_CTRA1648 = 60;

	public static final int NET_CTRALPHA0412 = 61;
	public static final int NET_CTRALPHA0824 = 62;
	public static final int NET_CTRALPHA1648 = 63;
	public static final int NET_CTRHYBRID0214 = 64;
	public static final int NET_CTRALPHA0800S = 67;
	public static final int NET_CTRALPHA1600S = 68;
	public static final int NET_CTRALPHA0800SP = 69;
	public static final int NET_CTRALPHA1600SP = 70;
	public static final int NET_CTRALPHA0400S = 65;
    public static final int NET_CTRALPHA0400SP = 66;
    public static final int NET_CTRALPHA0400SP_R = 72;
    public static final int NET_CTRALPHA0400S_D = 71;
    public static final int NET_CTRALPHA0400S_C = 73;
	
	/**
	 * This family runs upward in step with its names: 4304, 4308 and 4316 map to 115, 116 and 117.
	 */
	public static final int NET_CTRT4304 = 115;
	public static final int NET_CTRT4308 = 116;
	public static final int NET_CTRT4316 = 117;

	public static final int NET_CTRK6304 = 77;

	public static final int NET_CTRK3104 = 74;
	public static final int NET_CTRK3108 = 75;
	public static final int NET_CTRK3116 = 76;
	public static final int NET_CTRK3116H = 213;
	public static final int NET_CTRK3332 = 211;

	public static final int NET_CTRK6308 = 81;
	public static final int NET_CTRK6316 = 82;

	public static final int NET_CTRK4204 = 215;
	public static final int NET_CTRK4208 = 216;

	public static final int NET_CTRK4304 = 83;
	public static final int NET_CTRK4308 = 84;
	public static final int NET_CTRK4316 = 85;

	public static final int NET_CTRK5304 = 86;
	public static final int NET_CTRK5308 = 87;
	public static final int NET_CTRK5316 = 88;

	public static final int NET_CTRK2304 = 89;
	public static final int NET_CTRK2308 = 90;
	public static final int NET_CTRK2316 = 91;

	public static final int NET_CTRK1304 = 78;
	public static final int NET_CTRK1308 = 79;
	public static final int NET_CTRK1316 = 80;


	public static final int NET_CTRK1204 = 93;
	public static final int NET_CTRK1208 = 94;	
	public static final int NET_CTRK6404 = 95;
	public static final int NET_CTRK6412 = 96;

	public static final int NET_CTRN3451 = 205;
	public static final int NET_CTRN3452 = 206;
	/**
	 * Here the order is reversed: K4608 is 108 while K4616 is 107. Any mapping must pair names and
	 * values one by one.
	 */
	public static final int NET_CTRK4608 = 108;
	public static final int NET_CTRK4616 = 107;
	
	public static final int NET_CTRK5608 = 106;
	public static final int NET_CTRK5616 = 97;
	public static final int NET_CTRK5616A = 214;
	public static final int NET_CTRK5632 = 212;
	
	public static final int NET_CTRT4201 = 221;
	public static final int NET_CTRT4204 = 218;
	public static final int NET_CTRT4208 = 219;
	public static final int NET_CTRT4216 = 220;
	
	public static final int NET_CTRN3552 = 210;
	
	public static final int NET_CTRT5304 = 142;
	public static final int NET_CTRT5308 = 143;
	public static final int NET_CTRT5316 = 144;
	
	public static final int NET_CTRL4304 = 127;
	public static final int NET_CTRL4308 = 128;
	public static final int NET_CTRL4316 = 129;
	
	public static final int NET_CTRT4416 = 141;

	public static final int NET_CTRU8204 = 126;
	
	public static final int NET_CTRD6316 = 130;
	public static final int NET_CTRD6308 = 131;
	public static final int NET_CTRD5616 = 132;
	public static final int NET_CTRD5608 = 133;
	public static final int NET_CTRD4816 = 134;
	public static final int NET_CTRD4808 = 135;
	public static final int NET_CTRD4616 = 136;
	public static final int NET_CTRD4608 = 137;
	public static final int NET_CTRD4516 = 138;
	public static final int NET_CTRD4508 = 139;
	public static final int NET_CTRD4504 = 140;
	
	public static final int NET_CTRU4816 = 124;
	public static final int NET_CTRU4516 = 122;
	public static final int NET_CTRU4508 = 123;
	public static final int NET_CTRU4808 = 125;
	
	public static final int NET_CTRU6316 = 118;
	public static final int NET_CTRU6308 = 119;
	
	public static final int NET_CTRU8308 = 120;
	public static final int NET_CTRU8304 = 121;
	
	public static final int NET_CTRN1551 = 200;
	public static final int NET_CTRN1552 = 201;
	
	/**
	 * Both families count downward as their names rise. N6251 to N6253 map to 227 down to 229, and
	 * N4251 to N4253 map to 230 down to 232.
	 */
	public static final int NET_CTRN6253 = 229;
	public static final int NET_CTRN6252 = 228;
	public static final int NET_CTRN6251 = 227;
	public static final int NET_CTRN4253 = 232;
	public static final int NET_CTRN4252 = 231;
	public static final int NET_CTRN4251 = 230;
	
	public static final int NET_CTRU5616 = 223;
	public static final int NET_CTRU5608 = 222;
	
	public static final int NET_CTRU4616= 225;
	public static final int NET_CTRU4608= 224;
	
	public static final int NET_CTRU4504 = 226;
	
	/**
	 * Fixed label text for on-screen status. The field PLAY_STIRNG must be referenced by exactly
	 * that spelling.
	 */
	public static final String PLAY_STIRNG = "PLAY";
	/**
	 * FF_X_STRING, REW_X_STRING and SPEED_X_STRING end in "x" with no factor, while the X2 to X64
	 * strings spell out their factor in full.
	 */
	public static final String FF_X_STRING = "FF x";
	public static final String REW_X_STRING = "REW x";
	public static final String FF_EXTREME_STRING = "FF Extreme";
	public static final String REW_EXTREME_STRING = "REW Extreme";
	public static final String X1_PLAY_STRING = "Speed X 1";
	public static final String X2_PLAY_STRING = "Speed X 2";
	public static final String X4_PLAY_STRING = "Speed X 4";
	public static final String X8_PLAY_STRING = "Speed X 8";
	public static final String X16_PLAY_STRING = "Speed X 16";
	public static final String X32_PLAY_STRING = "Speed X 32";
	public static final String X64_PLAY_STRING = "Speed X 64";
	public static final String SPEED_X_STRING = "Speed x";
	public static final String FIRST_FRAME_STRING = "FIRST FRAME";
	public static final String LAST_FRAME_STRING = "LAST FRAME";
	public static final String STOP_STRING = "STOP";
	public static final String DISCONNECTED_STRING = "Disconnected";
	public static final String GMT_STRING = "GMT";
	public static final String FORWARD_STRING = "FORWARD";
	public static final String BACKWARD_STRING = "BACKWARD";
	/**
	 * The two SD card messages differ only in the action refused: opening the gallery versus
	 * taking a snapshot.
	 */
	public static final String NO_SDCARD_STRING = "Can't access snapshot gallery because SD card is not found.";
	public static final String NO_SUPPORT_CAPTURE_STRING = "Can't make a snapshot because SD card is not found.";
	public static final String TITLE_STRING = "mViewer Pro2";
	public static final String OUT_OF_MEMORY_STRING = "System memory is insufficient.";
	
	public static final String EXTREME_PLAY_STRING = "EXTREME";
	
	/**
	 * Frame types are bytes 0, 1 and 2. The explicit casts don't change the values, since each
	 * literal already fits in a byte.
	 */
	public static final byte FRAME_TYPE_I = (byte) 0;
	public static final byte FRAME_TYPE_P = (byte) 1;
	public static final byte FRAME_TYPE_B = (byte) 2;
	
	/**
	 * At 1800, this value lies outside both the 0 to 64 speed factors and the 0 to 7 playback
	 * states, so it matches neither set.
	 */
	public static final int EXTREME_PLAY = 1800;
	
	/**
	 * These delay values are plain int counts with no unit fixed here. Like every constant in this
	 * class, a change only reaches classes that are recompiled.
	 */
	public static final int nDELAY_SEARCH_COMMAND_TIMER = 5;
	public static final int nTOUCH_DELAY_TIMER = 4;	/* delay timer for touch event in view */
	public static final int nSEARCH_DELAY_TIMER = 1;	/* delay timer for search */
}
