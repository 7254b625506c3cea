/*
 * Builds four fixed sticker tabs from parallel tables of drawable resource IDs and caption
 * strings. Each getCoustomTab method walks one pair of arrays by index, turning position i into a
 * CoustomStickerData: the ID array supplies its drawable, the caption supplies both its sticker ID
 * and its digest, and its package ID is a "tab_" string offset to match the drawable's numbering.
 * The entries are wrapped in one CoustomSticker whose tab icon is the group's first drawable, and
 * that sticker is returned alone in a new list. Nothing is cached, so every call allocates new
 * objects while reading the same static arrays.
 */
package custom.location.extension.utils;

import custom.location.extension.model.CoustomSticker;
import custom.location.extension.model.CoustomStickerData;

import io.rong.sticker.R;

import java.util.ArrayList;

/**
 * Holds only static tables and static factory methods; no instance state is ever used.
 */
public class TabTextTip {

    /**
     * Group one, tab_1 through tab_42, 42 entries. Position i here must pair with position i in
     * firstTexts, because the builder reads both arrays with the same index.
     */
    private static int[] firstResIds = {R.drawable.tab_1, R.drawable.tab_2, R.drawable.tab_3, R.drawable.tab_4, R.drawable.tab_5,
            R.drawable.tab_6, R.drawable.tab_7, R.drawable.tab_8, R.drawable.tab_9, R.drawable.tab_10,
            R.drawable.tab_11, R.drawable.tab_12, R.drawable.tab_13, R.drawable.tab_14, R.drawable.tab_15,
            R.drawable.tab_16, R.drawable.tab_17, R.drawable.tab_18, R.drawable.tab_19, R.drawable.tab_20,
            R.drawable.tab_21, R.drawable.tab_22, R.drawable.tab_23, R.drawable.tab_24, R.drawable.tab_25,
            R.drawable.tab_26, R.drawable.tab_27, R.drawable.tab_28, R.drawable.tab_29, R.drawable.tab_30,
            R.drawable.tab_31, R.drawable.tab_32, R.drawable.tab_33, R.drawable.tab_34, R.drawable.tab_35,
            R.drawable.tab_36, R.drawable.tab_37, R.drawable.tab_38, R.drawable.tab_39, R.drawable.tab_40,
            R.drawable.tab_41, R.drawable.tab_42};
    /**
     * Captions for group one, 42 strings in the same order as firstResIds. Some captions, such as
     * 发抖, 哼, 冷 and 痛, recur in later groups, so a caption alone does not identify a sticker across
     * tabs.
     */
    private static String[] firstTexts = {"阿诺","啊","爱心","别跑","吃饼干",
            "吃大餐","吃鱼","大厨","大哭","赌气",
            "发抖","发火","干杯","购物","怪我咯",
            "害怕","呵呵","哼","恍惚","惊吓",
            "瞌睡","困了","冷","流鼻血","挠头",
            "庆祝","傻笑","啥","上厕所","生气",
            "睡觉","跳舞","痛","洗澡","许愿",
            "耶","yes","娱乐","good","hi",
            "NO","ok"};

    /**
     * Group two, tab_43 through tab_59, 17 entries, paired by index with secondTexts.
     */
    private static int[] secondResIds = {R.drawable.tab_43, R.drawable.tab_44, R.drawable.tab_45, R.drawable.tab_46,R.drawable.tab_47,
            R.drawable.tab_48, R.drawable.tab_49, R.drawable.tab_50, R.drawable.tab_51,R.drawable.tab_52,
            R.drawable.tab_53, R.drawable.tab_54, R.drawable.tab_55, R.drawable.tab_56,R.drawable.tab_57,
            R.drawable.tab_58, R.drawable.tab_59};
    /**
     * 17 captions, one per drawable in secondResIds, in the same order.
     */
    private static String[] secondTexts = {"万事如意","桃花旺运","旺到飞起","大红包","心想事成",
            "新年快乐","财源滚滚","666","放肆吃","福福福",
            "又背着我发红包","元旦快乐","新年发发发","再来一个","好运连连",
            "拜年了","摇钱树"};

    /**
     * Group three, tab_60 through tab_159, 100 entries, paired by index with thirdTexts.
     */
    private static int[] thirdResIds = {R.drawable.tab_60, R.drawable.tab_61, R.drawable.tab_62, R.drawable.tab_63,R.drawable.tab_64,
            R.drawable.tab_65, R.drawable.tab_66, R.drawable.tab_67, R.drawable.tab_68,R.drawable.tab_69,
            R.drawable.tab_70, R.drawable.tab_71, R.drawable.tab_72, R.drawable.tab_73,R.drawable.tab_74,
            R.drawable.tab_75, R.drawable.tab_76, R.drawable.tab_77, R.drawable.tab_78,R.drawable.tab_79,
            R.drawable.tab_80, R.drawable.tab_81, R.drawable.tab_82, R.drawable.tab_83,R.drawable.tab_84,
            R.drawable.tab_85, R.drawable.tab_86, R.drawable.tab_87, R.drawable.tab_88,R.drawable.tab_89,
            R.drawable.tab_90, R.drawable.tab_91, R.drawable.tab_92, R.drawable.tab_93,R.drawable.tab_94,
            R.drawable.tab_95, R.drawable.tab_96, R.drawable.tab_97, R.drawable.tab_98,R.drawable.tab_99,
            R.drawable.tab_100, R.drawable.tab_101, R.drawable.tab_102, R.drawable.tab_103,R.drawable.tab_104,
            R.drawable.tab_105, R.drawable.tab_106, R.drawable.tab_107, R.drawable.tab_108,R.drawable.tab_109,
            R.drawable.tab_110, R.drawable.tab_111, R.drawable.tab_112, R.drawable.tab_113,R.drawable.tab_114,
            R.drawable.tab_115, R.drawable.tab_116, R.drawable.tab_117, R.drawable.tab_118,R.drawable.tab_119,
            R.drawable.tab_120, R.drawable.tab_121, R.drawable.tab_122, R.drawable.tab_123,R.drawable.tab_124,
            R.drawable.tab_125, R.drawable.tab_126, R.drawable.tab_127, R.drawable.tab_128,R.drawable.tab_129,
            R.drawable.tab_130, R.drawable.tab_131, R.drawable.tab_132, R.drawable.tab_133,R.drawable.tab_134,
            R.drawable.tab_135, R.drawable.tab_136, R.drawable.tab_137, R.drawable.tab_138,R.drawable.tab_139,
            R.drawable.tab_140, R.drawable.tab_141, R.drawable.tab_142, R.drawable.tab_143,R.drawable.tab_144,
            R.drawable.tab_145, R.drawable.tab_146, R.drawable.tab_147, R.drawable.tab_148,R.drawable.tab_149,
            R.drawable.tab_150, R.drawable.tab_151, R.drawable.tab_152, R.drawable.tab_153,R.drawable.tab_154,
            R.drawable.tab_155, R.drawable.tab_156, R.drawable.tab_157, R.drawable.tab_158,R.drawable.tab_159};
    /**
     * 100 captions matching thirdResIds. 擦汗 appears twice in this list, so two entries of the same
     * tab share a sticker ID and a digest and differ only in resource and package ID.
     */
    private static String[] thirdTexts = {"气愤","打你","金灿灿","红领巾","多多指教",
            "好人卡","滚","给个窝吧","不想上班","自残",
            "空。。","可怜","发抖","闪电","火冒三丈",
            "哼","微笑","疑问","晕","给我出来",
            "吐血","我爱你","闪开","哭","闹鬼",
            "下班了","南瓜侠","讨厌","乐呵呵","酷",
            "喝酒","平安夜快乐","砸墙","你好","做鬼脸",
            "吃起来","财运亨通","打十个","嘻嘻","思考",
            "呜哈","跳一跳","高处不胜寒","鼓掌","画圈圈",
            "晚安","羞羞","无聊","偷笑","擦汗",
            "求饶","自闭","撞墙","byebye","凌乱",
            "摇头","早","气打想打人","冷","求爱",
            "小样","怕了吧","摇一摇","吓你","洗刷刷",
            "我吸","呜哈哈","看禁书","找死","伤不起",
            "汪汪","装酷","得意","呸","气炸",
            "抽烟","摸鱼","放屁","饭桶","撒钱",
            "吃薯条","剔牙","吃撑了","上吊","跳起来",
            "潇洒","赏你的","打电话","棒棒哒","踩凳子",
            "哎呀","擦汗","气死我了","冰冻","痛","私奔吧",
            "友尽","赞","No","我很温柔"};

    /**
     * Group four, tab_160 through tab_259, 100 entries; the trailing comma adds no element.
     */
    private static int[] fourthResIds = {R.drawable.tab_160, R.drawable.tab_161, R.drawable.tab_162, R.drawable.tab_163,R.drawable.tab_164,
            R.drawable.tab_165, R.drawable.tab_166, R.drawable.tab_167, R.drawable.tab_168,R.drawable.tab_169,
            R.drawable.tab_170, R.drawable.tab_171, R.drawable.tab_172, R.drawable.tab_173,R.drawable.tab_174,
            R.drawable.tab_175, R.drawable.tab_176, R.drawable.tab_177, R.drawable.tab_178,R.drawable.tab_179,
            R.drawable.tab_180, R.drawable.tab_181, R.drawable.tab_182, R.drawable.tab_183,R.drawable.tab_184,
            R.drawable.tab_185, R.drawable.tab_186, R.drawable.tab_187, R.drawable.tab_188,R.drawable.tab_189,
            R.drawable.tab_190, R.drawable.tab_191, R.drawable.tab_192, R.drawable.tab_193,R.drawable.tab_194,
            R.drawable.tab_195, R.drawable.tab_196, R.drawable.tab_197, R.drawable.tab_198,R.drawable.tab_199,
            R.drawable.tab_200, R.drawable.tab_201, R.drawable.tab_202, R.drawable.tab_203,R.drawable.tab_204,
            R.drawable.tab_205, R.drawable.tab_206, R.drawable.tab_207, R.drawable.tab_208,R.drawable.tab_209,
            R.drawable.tab_210, R.drawable.tab_211, R.drawable.tab_212, R.drawable.tab_213,R.drawable.tab_214,
            R.drawable.tab_215, R.drawable.tab_216, R.drawable.tab_217, R.drawable.tab_218,R.drawable.tab_219,
            R.drawable.tab_220, R.drawable.tab_221, R.drawable.tab_222, R.drawable.tab_223,R.drawable.tab_224,
            R.drawable.tab_225, R.drawable.tab_226, R.drawable.tab_227, R.drawable.tab_228,R.drawable.tab_229,
            R.drawable.tab_230, R.drawable.tab_231, R.drawable.tab_232, R.drawable.tab_233,R.drawable.tab_234,
            R.drawable.tab_235, R.drawable.tab_236, R.drawable.tab_237, R.drawable.tab_238,R.drawable.tab_239,
            R.drawable.tab_240, R.drawable.tab_241, R.drawable.tab_242, R.drawable.tab_243,R.drawable.tab_244,
            R.drawable.tab_245, R.drawable.tab_246, R.drawable.tab_247, R.drawable.tab_248,R.drawable.tab_249,
            R.drawable.tab_250, R.drawable.tab_251, R.drawable.tab_252, R.drawable.tab_253,R.drawable.tab_254,
            R.drawable.tab_255, R.drawable.tab_256, R.drawable.tab_257, R.drawable.tab_258,R.drawable.tab_259,
            };

    /**
     * 100 captions, ten per row, in the same order as fourthResIds.
     */
    private static String[] fourthTexts = {"拜托了","帮妈妈做家务","别理我","不听","不行重改","擦汗","吃饭","吃零食","吃萝卜","吃元宵",
            "除夕","踹出","吹泡","打自己","大哭","大笑","呆","点头","顶","端午",
            "躲起来","跺脚","饿","儿童节","发呆","父亲节","复活节","恭喜发财","购物节","刮腿毛",
            "光棍节","国庆度假","好喜欢","喝咖啡","喝奶","画圈","坏笑","欢度儿童节","激励","挤奶",
            "加班","奸诈","健美","绝望","看书","冷","铃儿响当当","呐喊","难过","难受",
            "你妹","尿尿","喷血","飘过","七夕","潜水","情人节","去shi","热","杀",
            "上厕所","生病","失魂","失恋","数钱","偷笑","哇靠","晚安","万圣节","万圣节快乐",
            "委屈","为五一干杯","无奈","舞蹈","学狗","压力","摇手指","摇头舞","阴险","元旦宅家里",
            "元宵节","晕","晕倒","运动","早安","着急","震惊","植树节","指","指你",
            "中秋节","中元节","中指","重阳赏菊","抓狂","撞屏幕","罪过","坐地哭","No","oh-yeah"};

    /**
     * Returns a new one-element list holding the first tab, with 42 sticker entries built from
     * firstResIds and firstTexts.
     */
    public static ArrayList<CoustomSticker> getCoustomTab1(){
        ArrayList<CoustomSticker> emojList = new ArrayList<>();
        CoustomSticker sticker = new CoustomSticker();
        // The tab icon is the group's first drawable, the same resource as entry 0 of its list.
        sticker.setTabId(R.drawable.tab_1);
        ArrayList<CoustomStickerData> dataList = new ArrayList<>();
        // The same value is used for both width and height, so every sticker in this tab is
        // declared square.
        int stickerSize = 60;
        // The loop is bounded by the resource array only. If firstTexts were shorter, the caption
        // lookup would throw ArrayIndexOutOfBoundsException, and any extra captions would be
        // ignored.
        for(int i= 0;i< firstResIds.length;i++){
            CoustomStickerData data = new CoustomStickerData();
            // Index 0 gives "tab_1" and index 41 gives "tab_42". The offset of 1 keeps the string
            // equal to the drawable's name only while firstResIds stays in tab_1..tab_42 order.
            data.setPackageId("tab_"+(i+1));
            // The caption serves as both the sticker ID and the digest, so any edit to a caption
            // changes both.
            data.setStickerId(firstTexts[i]);
            data.setDigest(firstTexts[i]);
            // The resource ID is read from the same index i, so the two arrays must not be
            // reordered independently.
            data.setResId(firstResIds[i]);
            data.setHeight(stickerSize);
            data.setWidth(stickerSize);
            dataList.add(data);
        }
        // The single sticker is filled before it is added. The caller receives a list whose size
        // is always 1, not one element per sticker.
        sticker.setList(dataList);
        emojList.add(sticker);
        return emojList;
    }

    /**
     * Builds the second tab, 17 entries, the same way as the first.
     */
    public static ArrayList<CoustomSticker> getCoustomTab2(){
        ArrayList<CoustomSticker> emojList = new ArrayList<>();
        CoustomSticker sticker = new CoustomSticker();
        // The tab icon is the first drawable of this group, tab_43.
        sticker.setTabId(R.drawable.tab_43);
        ArrayList<CoustomStickerData> dataList = new ArrayList<>();
        int stickerSize = 60;
        for(int i= 0;i< secondResIds.length;i++){
            CoustomStickerData data = new CoustomStickerData();
            // The offset 43 matches the first drawable of this group: index 0 gives "tab_43" and
            // index 16 gives "tab_59".
            data.setPackageId("tab_"+(i+43));
            data.setStickerId(secondTexts[i]);
            data.setDigest(secondTexts[i]);
            data.setResId(secondResIds[i]);
            data.setHeight(stickerSize);
            data.setWidth(stickerSize);
            dataList.add(data);
        }
        sticker.setList(dataList);
        emojList.add(sticker);
        return emojList;
    }

    /**
     * Builds the third tab, 100 entries, the same way as the first.
     */
    public static ArrayList<CoustomSticker> getCoustomTab3(){
        ArrayList<CoustomSticker> emojList = new ArrayList<>();
        CoustomSticker sticker = new CoustomSticker();
        // The tab icon is the first drawable of this group, tab_60.
        sticker.setTabId(R.drawable.tab_60);
        ArrayList<CoustomStickerData> dataList = new ArrayList<>();
        int stickerSize = 60;
        for(int i= 0;i< thirdResIds.length;i++){
            CoustomStickerData data = new CoustomStickerData();
            // Index 0 gives "tab_60" and index 99 gives "tab_159", mirroring thirdResIds.
            data.setPackageId("tab_"+(i+60));
            // Because 擦汗 occurs twice in thirdTexts, two entries in this tab get the same sticker
            // ID; only the package ID and resource tell them apart.
            data.setStickerId(thirdTexts[i]);
            data.setDigest(thirdTexts[i]);
            data.setResId(thirdResIds[i]);
            data.setHeight(stickerSize);
            data.setWidth(stickerSize);
            dataList.add(data);
        }
        sticker.setList(dataList);
        emojList.add(sticker);
        return emojList;
    }

    /**
     * Builds the fourth tab, 100 entries, the same way as the first.
     */
    public static ArrayList<CoustomSticker> getCoustomTab4(){
        ArrayList<CoustomSticker> emojList = new ArrayList<>();
        CoustomSticker sticker = new CoustomSticker();
        // The tab icon is the first drawable of this group, tab_160.
        sticker.setTabId(R.drawable.tab_160);
        ArrayList<CoustomStickerData> dataList = new ArrayList<>();
        int stickerSize = 60;
        for(int i= 0;i< fourthResIds.length;i++){
            CoustomStickerData data = new CoustomStickerData();
            // Index 0 gives "tab_160" and index 99 gives "tab_259". The offset must change if the
            // first drawable of the group changes.
            data.setPackageId("tab_"+(i+160));
            data.setStickerId(fourthTexts[i]);
            data.setDigest(fourthTexts[i]);
            data.setResId(fourthResIds[i]);
            data.setHeight(stickerSize);
            data.setWidth(stickerSize);
            dataList.add(data);
        }
        sticker.setList(dataList);
        emojList.add(sticker);
        // Each call returns a new list and new sticker objects, so callers can modify the result
        // without affecting later calls.
        return emojList;
    }

}
