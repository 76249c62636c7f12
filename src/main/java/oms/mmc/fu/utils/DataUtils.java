/*
 * Builds the talisman catalogue as nine groups of LingFu and answers lookups on it.
 * loadLingFuGroups turns nine name arrays into entries with types 1 to 9 and ids counted from 0,
 * and sets their labels and flags. reorderGroups then moves entries between groups 1, 6 and 8.
 * buildWrapperGroups merges each entry with the stored orders, keeps the merge in its list field
 * and packs each group into rows of left, centre and right. The finders and pickers read those
 * rows and treat an entry as ordered when its list is non-empty, so they expect wrappers from
 * buildWrapperGroups. createLingFu and encodeLingFuIndex convert between a flat index and a type
 * and id, and loadLingFuBitmap loads an entry's image and passes it through tintBitmap, which
 * fades near-white pixels.
 */
package oms.mmc.fu.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.talvavan.pay.http.GsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oms.mmc.encryption.DecryptUtil;
import oms.mmc.fu.CommonData;
import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.fu.module.order.OrderHelper;
import oms.mmc.fu.order.DaDeOrderData;
import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.util.L;
import oms.mmc.util.RandomUtil;

public class DataUtils implements CommonData {
    /**
     * 各类灵符在 assets 中对应的图片文件序号。
     */
    static final int[] sequence1 = new int[]{0, 1, 2, 6, 7, 8, 3, 4, 5, 9};
    static final int[] sequence2 = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    static final int[] sequence3 = new int[]{0, 1, 2, 3};
    static final int[] sequence7 = new int[]{0, 1, 2, 3, 4, 5, 6};
    static final int[] sequence4 = new int[]{0, 1, 7, 3, 4, 5, 6, 2};
    static final int[] sequence8 = new int[]{0, 1};
    static final int[] sequence5 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    static final int[] sequence9 = new int[]{0, 1};
    static final int[] sequence6 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    /**
     * Indexed first by type minus 1 and then by id, giving the asset file number. The rows are not
     * in name order, so type 4 reads sequence7 and type 5 reads sequence4.
     */
    public static final int[][] sequenceTable = new int[][]{sequence1, sequence2, sequence3, sequence7, sequence4, sequence8, sequence5, sequence9, sequence6};

    /**
     * Array position sets the type, because loadLingFuGroups gives the first array type 1 and
     * counts up. This order must match the type numbers used by createLingFu, setLabels and the
     * asset directory array.
     */
    private static final int[] lingFuNameArrayIds = new int[]{
            R.array.fy_dade_lingfu_jinqiancaiyun_names,
            R.array.fy_dade_lingfu_pinganhushen_names,
            R.array.fy_dade_lingfu_wenchangguanyun_names,
            R.array.fy_dade_lingfu_taohuayinyuan_names,
            R.array.fy_dade_lingfu_bihuozhensha_names,
            R.array.fy_dade_lingfu_songzitianding_names,
            R.array.fy_dade_lingfu_taisui_names,
            R.array.fy_dade_lingfu_anjiazhenzhai_names,
            R.array.fy_dade_lingfu_hushen_names};

    private static final int[] selectedIndexes = new int[]{2, 3, 5, 6, 8};

    public static int spanSizeKaiLock = -1;
    /** The id of the talisman whose single choice the catalogue selects once; -1: none. */
    public static int defaultIndex = -1;

    /**
     * Maps a flat index to a new LingFu with only its type and id set. Indexes outside 1 to 76,
     * and those from 54 to 60, give null. Every other index falls into exactly one branch. The
     * extra indexes 68, 69 and 70 each append one id to types 4, 3 and 2.
     */
    public static LingFu createLingFu(int index) {
        if (index < 1 || index > 76) {
            return null;
        }
        if (index > 53 && index < 61) {
            return null;
        }
        LingFu lingFu = new LingFu();
        if (index >= 1 && index <= 10) { // 金钱财运
            lingFu.setType(1);
            lingFu.setId(index - 1);
        } else if ((index >= 11 && index <= 17) || index == 70) { // 平安护身
            lingFu.setType(2);
            if (index == 70) {
                // 70 becomes id 18 - 11 = 7, one past the last regular type 2 id, which is 17 - 11
                // = 6.
                index = 18;
                lingFu.setId(index - 11);
            } else {
                lingFu.setId(index - 11);
            }
        } else if ((index >= 18 && index <= 20) || index == 69) { // 文昌官运
            lingFu.setType(3);
            if (index == 69) {
                // 69 becomes id 21 - 18 = 3, after 18 to 20 give ids 0 to 2.
                index = 21;
                lingFu.setId(index - 18);
            } else {
                lingFu.setId(index - 18);
            }
        } else if ((index >= 21 && index <= 26) || index == 68) { // 桃花姻缘
            lingFu.setType(4);
            if (index == 68) {
                // 68 becomes id 27 - 21 = 6, after 21 to 26 give ids 0 to 5.
                index = 27;
                lingFu.setId(index - 21);
            } else {
                lingFu.setId(index - 21);
            }
        } else if (index >= 27 && index <= 34) { // 避火真砂
            lingFu.setType(5);
            lingFu.setId(index - 27);
        } else if (index >= 35 && index <= 36) { // 送子天丁
            lingFu.setType(6);
            lingFu.setId(index - 35);
        } else if (index == 37 || (index >= 52 && index <= 53) || (index >= 61 && index <= 67) || (index >= 71 && index <= 76)) { // 太岁
            lingFu.setType(7);
            if (index == 37) {
                lingFu.setId(index - 37);
            } else if (index >= 52 && index <= 53) {
                index = index - 51;
                lingFu.setId(index);
            } else if (index >= 71 && index <= 76) {
                index = index - 61;
                lingFu.setId(index);
            } else {
                index = index - 58;
                lingFu.setId(index);
            }
        } else if (index >= 38 && index <= 39) { // 安家镇宅
            lingFu.setType(8);
            lingFu.setId(index - 38);
        } else if (index >= 40 && index <= 51) { // 护身
            lingFu.setType(9);
            lingFu.setId(index - 40);
        }
        return lingFu;
    }

    /**
     * Reverses createLingFu for the extra indexes. Type 2 id 7 gives 70, type 3 id 3 gives 69,
     * type 4 id 6 gives 68, and type 7 ids 0, 1 and 2 give 37, 52 and 53. Type 7 ids 3 to 9 give
     * 61 to 67 through id + 58, and ids 10 to 15 give 71 to 76. Any type outside 1 to 9 returns
     * the id unchanged.
     */
    public static int encodeLingFuIndex(int type, int id) {
        if (type == 1) {
            return id + 1;
        } else if (type == 2) {
            if (id == 7) {
                return 18 + 52;
            } else {
                return id + 11;
            }
        } else if (type == 3) {
            if (id == 3) {
                return 21 + 48;
            } else {
                return id + 18;
            }
        } else if (type == 4) {
            if (id == 6) {
                return 27 + 41;
            }
            return id + 21;
        } else if (type == 5) {
            return id + 27;
        } else if (type == 6) {
            return id + 35;
        } else if (type == 7) {
            if (id == 0) {
                return 37;
            } else if (id == 1) {
                return 37 + 15;
            } else if (id == 2) {
                return 37 + 16;
            } else if (id > 2) {
                // For id 12, 12 + 61 gives 73, and for id 5, 5 + 58 gives 63. Both values lead
                // createLingFu back to the same type and id.
                return id >= 10 ? id + 61 : id + 58;
            }
            // Only a negative type 7 id reaches this line, since 0, 1, 2 and every id above 2
            // return earlier.
            return id;
        } else if (type == 8) {
            return id + 38;
        } else if (type == 9) {
            return id + 40;
        }
        return id;
    }

    /**
     * Rebuilds every LingFu from resources on each call. The returned objects are new and have no
     * order list attached yet.
     */
    public static List<List<LingFu>> loadLingFuGroups(Context context) {
        List<List<LingFu>> lingFuGroups = new ArrayList<>();
        int type = 1;
        for (int idArray : lingFuNameArrayIds) {
            String[] names = context.getResources().getStringArray(idArray);
            lingFuGroups.add(buildLingFuList(context, names, type));
            type++;
        }
        // reorderGroups changes this list in place through set and remove, so its return value is
        // not needed. It expects groups 1, 6 and 8 to exist and group 6 to hold at least ten
        // entries, since it reads index 9.
        reorderGroups(lingFuGroups);

        if (L.debug) {
            GsonUtils.toJson(lingFuGroups);
        }
        return lingFuGroups;
    }

    /**
     * Flattens the catalogue into whatever OrderHelper.mergeLingFu returns for each entry against
     * the stored orders, kept in catalogue order. Entries whose merge is empty add nothing.
     */
    public static List<LingFu> loadOrderedLingFus(Context context) {
        List<LingFu> lingFuList = new ArrayList<>();
        List<DaDeOrderData> mOrderList = OrderHelper.getOrders(context);

        List<List<LingFu>> lingFuGroups = loadLingFuGroups(context);
        for (List<LingFu> lingFuGroup : lingFuGroups) {
            for (LingFu lingFu : lingFuGroup) {
                List<LingFu> lf = OrderHelper.mergeLingFu(context, lingFu, mOrderList);
                if (lf.size() != 0) {
                    lingFuList.addAll(lf);
                }
            }
        }

        if (L.debug) {
            GsonUtils.toJson(lingFuList);
        }
        return lingFuList;
    }

    /**
     * Works in two passes: the first attaches each entry's merged orders and raises its status
     * flags, and the second packs each group into rows of three. The rows hold the same LingFu
     * objects as the groups, so the list field set here is what hasOrderList reads later.
     */
    public static List<List<DadeFuyunItemsCreator.LingFuWrapper>> buildWrapperGroups(Context context) {
        List<List<DadeFuyunItemsCreator.LingFuWrapper>> wrappedList = new ArrayList<List<DadeFuyunItemsCreator.LingFuWrapper>>();
        List<DaDeOrderData> mOrderList = OrderHelper.getOrders(context);
        boolean[] selectedHushen = new boolean[3];

        List<List<LingFu>> lingFuGroups = loadLingFuGroups(context);
        for (List<LingFu> lingFuGroup : lingFuGroups) {
            int j = 1;
            for (int lingfuCount = lingFuGroup.size(); j <= lingfuCount; j++) {
                LingFu lingFu = lingFuGroup.get(j - 1);
                List<LingFu> lf = OrderHelper.mergeLingFu(context, lingFu, mOrderList);
                // A null merge becomes an empty list, so the size check below and later readers of
                // list never meet null.
                if (lf == null) {
                    lf = new ArrayList<LingFu>();
                }
                lingFu.list = lf;
                if (lf.size() != 0) {
                    // Flags only rise. Once the entry is jiachi, further orders change nothing.
                    // Until it is kaiguang, an order can make it qingfu or kaiguang. Any jiachi
                    // order makes it jiachi.
                    for (LingFu flf : lingFu.list) {
                        if (!lingFu.isJiachi()) {
                            if (!lingFu.isKaiguang()) {
                                if (!lingFu.isQingfu() && flf.isQingfu()) {
                                    // 如果订单里面是青符，则该里面必是青符
                                    lingFu.setQingfu();

                                }
                                if (flf.isKaiguang()) { // 如果其中一个是开光，则显示开光
                                    lingFu.setKaiguang();
                                }
                            }

                            if (flf.isJiachi()) { // 如果其中一个是加持的，则显示加持
                                lingFu.setJiachi();
                            }
                        }
                    }
                }

                // Ids 0 to 2 index the three-slot array directly, which is why only those type 7
                // ids are tested.
                if (lingFu.getType() == 7 && (lingFu.getId() == 0 || lingFu.getId() == 1 || lingFu.getId() == 2) && !lingFu.isQingfu()) {
                    // 标记未请符的灵符
                    selectedHushen[lingFu.getId()] = true;
                }
            }
        }

        // filterGroups returns lingFuGroups itself, so every group is wrapped.
        List<List<LingFu>> passedList = filterGroups(lingFuGroups, selectedHushen);
        for (List<LingFu> lingFuGroup : passedList) {
            List<DadeFuyunItemsCreator.LingFuWrapper> itemsWrapper = new ArrayList<DadeFuyunItemsCreator.LingFuWrapper>();
            DadeFuyunItemsCreator.LingFuWrapper lfWrapper = null;
            int j = 1;
            for (int lingfuCount = lingFuGroup.size(); j <= lingfuCount; j++) {
                if (lfWrapper == null) {
                    lfWrapper = new DadeFuyunItemsCreator.LingFuWrapper();
                }
                LingFu lingFu = lingFuGroup.get(j - 1);
                // Slots cycle left, centre, right: j = 1 is left, 2 is centre, and 3 is right and
                // closes the row, so 4 starts a new one. Seven entries give rows (1, 2, 3) and (4,
                // 5, 6), and a last row with only left set.
                switch (j % 3) {
                    case 0:
                        lfWrapper.right = lingFu;
                        itemsWrapper.add(lfWrapper);
                        lfWrapper = null;
                        break;
                    case 1:
                        lfWrapper.left = lingFu;
                        break;
                    case 2:
                        lfWrapper.centre = lingFu;
                        break;
                }
            }
            // Adds a part row of one or two entries. When the group size is a multiple of three,
            // lfWrapper is already null and nothing is added. An empty group gives an empty row
            // list.
            if (lfWrapper != null) {
                itemsWrapper.add(lfWrapper);
            }
            wrappedList.add(itemsWrapper);
        }

        return wrappedList;
    }

    /**
     * Returns an entry's column width: 3 for type 7 id 4; 2 for type 1 id 2, type 4 with any id
     * but 1, type 5 id 2 and type 8 id 1; otherwise 1. Since && binds tighter than ||, type 1 id 5
     * gets 1 and type 4 id 0 gets 2.
     */
    public static int getSpanSize(int type, int id) {
        int spanSize = 1;
        if (type == 7 && id == 4) {
            spanSize = 3;
        } else if (type == 1 && id == 2 || (type == 4 && id != 1) || (type == 5 && id == 2) || (type == 8 && id == 1)) {
            spanSize = 2;
        }

        return spanSize;
    }

    /**
     * Returns the given list object itself, so the groups pass through unchanged.
     */
    private static List<List<LingFu>> filterGroups(List<List<LingFu>> lingFuGroups, boolean[] selectedHushen) {
        return lingFuGroups;
    }

    /**
     * Each group that has no unused entry is removed from skipList before retrying. With no group
     * left, the list is empty.
     */
    private static List<DadeFuyunItemsCreator.LingFuWrapper> pickAvailableGroup(List<List<DadeFuyunItemsCreator.LingFuWrapper>> wrappedGroups, List<Integer> skipList) {
        int groupNum = -1;

        if (skipList.isEmpty()) {
            return new ArrayList<DadeFuyunItemsCreator.LingFuWrapper>();
        }
        // Draws a random group index from those still in skipList.
        groupNum = pickRandomIndex(skipList);
        List<DadeFuyunItemsCreator.LingFuWrapper> itemWrapper = wrappedGroups.get(groupNum);
        // A group with at least one entry that has no orders is returned at once.
        if (!isWrapperListEmpty(itemWrapper)) {
            return itemWrapper;
        }

        // Removes every copy of the drawn index from the caller's list, which is changed in place.
        // Each full group drawn shrinks the list, so the recursion stops once every listed group
        // has been found full.
        Iterator<Integer> iterator = skipList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == groupNum) {
                iterator.remove();
            }
        }

        return pickAvailableGroup(wrappedGroups, skipList);
    }

    /**
     * Returns the stream DecryptUtil gives for the asset. When the asset is missing or reading
     * fails, both exceptions are printed and swallowed and the result is null, so callers must
     * check for null.
     */
    public static InputStream openDecryptedStream(Context context, String directory, String fileName) {
        InputStream is = null;
        try {
            is = DecryptUtil.decryptAsset(context, directory, fileName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Chooses the image source by type and id. Every branch passes its bitmap through tintBitmap,
     * which gives back null for a null bitmap because the NullPointerException inside it is
     * caught.
     */
    public static Bitmap loadLingFuBitmap(Context context, LingFu lingFu) {
        if (lingFu == null) {
            return null;
        }

        Bitmap bitmap = null;

        if (lingFu.getType() == 7 && lingFu.getId() == 3) /* 个人符 */ {
            // Adds fiveFuIndex to the resource id, so the variant drawables must have ids that
            // follow fy_gerenfu1 in order; fiveFuIndex 0 gives fy_gerenfu1 itself. The same rule
            // holds for the zhaocaifu, lldashunfu and fubao branches below.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fy_gerenfu1 + lingFu.fiveFuIndex);
            return tintBitmap(context, bitmap);
        } else if (lingFu.getType() == 7 && lingFu.getId() == 6) /* 招财符 */ {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fy_zhaocaifu1 + lingFu.fiveFuIndex);
            return tintBitmap(context, bitmap);
        } else if (lingFu.getType() == 7 && lingFu.getId() == 7) /* 六六大顺符 */ {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fy_lldashunfu1 + lingFu.fiveFuIndex);
            return tintBitmap(context, bitmap);
        } else if (lingFu.getType() == 7 && lingFu.getId() == 9) /* 福宝 */ {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fy_fubao1 + lingFu.fiveFuIndex);
            return tintBitmap(context, bitmap);
        } else if (lingFu.getType() == 7 && lingFu.getId() == 11) /* 鼠 */ {
            // Ids 11 to 15 each map to one fixed drawable with no variants.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lingji_lf_shunian);
            return tintBitmap(context, bitmap);
        } else if (lingFu.getType() == 7 && lingFu.getId() == 12) /* 牛 */ {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lingji_lf_niu);
            return tintBitmap(context, bitmap);
        } else if (lingFu.getType() == 7 && lingFu.getId() == 13) /* 虎 */ {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lingji_lf_hu);
            return tintBitmap(context, bitmap);
        } else if (lingFu.getType() == 7 && lingFu.getId() == 14) /* 兔 */ {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lingji_lf_tu);
            return tintBitmap(context, bitmap);
        } else if (lingFu.getType() == 7 && lingFu.getId() == 15) /* 龙 */ {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lingji_lf_long);
            return tintBitmap(context, bitmap);
        } else {
            // 从 assets 中读取加密的灵符图片
            String directory = context.getResources().getStringArray(R.array.fy_lingfu_data_items)[lingFu.getType() - 1];
            // Type 7 ids not named above, such as 0 or 4, also land here and read sequence5. For
            // type 5 id 2, the directory is the fifth item of fy_lingfu_data_items, and
            // sequence4[2] = 7 gives 7.jpg.
            String fileName = sequenceTable[lingFu.getType() - 1][lingFu.getId()] + ".jpg";

            InputStream in = openDecryptedStream(context, directory, fileName);
            // An image that is absent (no data file) gives no bitmap.
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            return tintBitmap(context, bitmap);
        }
    }

    /** The talisman shown as a recommendation beside one: the first other one of its group not bought yet, or null. */
    public static LingFu findRecommendLingFu(List<List<DadeFuyunItemsCreator.LingFuWrapper>> wrappedGroups, int groupNum, int imageNum) {
        // Out-of-range or missing groups give null instead of an exception.
        if (wrappedGroups == null || groupNum < 0 || groupNum >= wrappedGroups.size()) {
            return null;
        }
        for (DadeFuyunItemsCreator.LingFuWrapper wrapper : wrappedGroups.get(groupNum)) {
            // Checks slots left, centre, right within each row. Only the id is compared with
            // imageNum. hasOrderList sees orders only after buildWrapperGroups has set each list.
            for (LingFu lingFu : new LingFu[]{wrapper.left, wrapper.centre, wrapper.right}) {
                if (lingFu != null && lingFu.getId() != imageNum && !hasOrderList(lingFu)) {
                    return lingFu;
                }
            }
        }
        return null;
    }

    /**
     * groupNum is the type minus 1, as the type passed below shows. For type 7, the listed image
     * ids are looked up in group 8, where reorderGroups placed them: imageNum 12 reads group 8 and
     * imageNum 4 reads group 6.
     */
    public static LingFu findLingFu(List<List<DadeFuyunItemsCreator.LingFuWrapper>> wrappedGroups, int groupNum, int imageNum) {
        int listIndex = groupNum;
        if (groupNum == 6 && (imageNum <= 2 || imageNum == 5 || imageNum == 8 || imageNum == 10 || imageNum == 11 || imageNum == 12 || imageNum == 13 || imageNum == 14 || imageNum == 15)) {
            listIndex = 8;
        }

        List<DadeFuyunItemsCreator.LingFuWrapper> itemWrapper = wrappedGroups.get(listIndex);
        return findLingFuInWrappers(groupNum + 1, itemWrapper, imageNum);
    }

    /**
     * Scans rows in order, and within each row checks left, centre and then right. It returns the
     * first entry whose id and type both match.
     */
    public static LingFu findLingFuInWrappers(int type, List<DadeFuyunItemsCreator.LingFuWrapper> itemWrapper, int imageNum) {
        LingFu foundLingFu = null;

        for (DadeFuyunItemsCreator.LingFuWrapper lfWrapper : itemWrapper) {
            if (lfWrapper.left != null && lfWrapper.left.getId() == imageNum && lfWrapper.left.getType() == type) {
                return lfWrapper.left;
            }
            if (lfWrapper.centre != null && lfWrapper.centre.getId() == imageNum && lfWrapper.centre.getType() == type) {
                return lfWrapper.centre;
            }
            foundLingFu = lfWrapper.right;
            if (foundLingFu != null && foundLingFu.getId() == imageNum && foundLingFu.getType() == type) {
                break;
            }
        }

        return foundLingFu;
    }

    /**
     * Calls itself until the random value is in skipList. skipList must hold at least one group
     * index from 0 to 8.
     */
    private static int pickRandomIndex(List<Integer> skipList) {
        // RandomUtil draws a group index with bounds 0 and 8, matching the nine group positions.
        int groupNum = (int) RandomUtil.randomLong(0L, 8L);

        boolean hadMatched = false;
        // Linear membership test; pickUnusedLingFu fills skipList with at most eight indexes.
        for (Integer i : skipList) {
            if (groupNum == i) {
                hadMatched = true;
                break;
            }
        }
        if (hadMatched) {
            return groupNum;
        }
        return pickRandomIndex(skipList);
    }

    /**
     * 挑选未点亮的灵符
     */
    public static LingFu pickUnusedLingFu(List<List<DadeFuyunItemsCreator.LingFuWrapper>> wrappedGroups, int groupNum, int imageNum) {
        // Redirects type 7 image ids 0, 1, 2, 5 and 8 to group 8, where reorderGroups moved them.
        // This set is narrower than the one findLingFu redirects.
        if (groupNum == 6 && (imageNum <= 2 || imageNum == 5 || imageNum == 8)) {
            groupNum = 8;
        }

        List<DadeFuyunItemsCreator.LingFuWrapper> itemWrapper = wrappedGroups.get(groupNum);
        LingFu foundLingFu = null;

        // When the group has an unused entry, returns the first one in row order. No id is
        // excluded, so this may be the entry for imageNum itself.
        if (!isWrapperListEmpty(itemWrapper)) {
            for (DadeFuyunItemsCreator.LingFuWrapper lfWrapper : itemWrapper) {
                if (lfWrapper.left != null && !hasOrderList(lfWrapper.left)) {
                    foundLingFu = lfWrapper.left;
                    return foundLingFu;
                }
                if (lfWrapper.centre != null && !hasOrderList(lfWrapper.centre)) {
                    foundLingFu = lfWrapper.centre;
                    return foundLingFu;
                }
                if (lfWrapper.right != null && !hasOrderList(lfWrapper.right)) {
                    foundLingFu = lfWrapper.right;
                    return foundLingFu;
                }
            }
        } else {
            // 从其他组中随机挑选
            List<Integer> skipList = new ArrayList<Integer>();
            // Lists the eight other group indexes; after a redirect, group 8 is left out and group
            // 6 stays in. When every listed group is full, pickAvailableGroup returns an empty
            // list, the loop below finds nothing and the result is null.
            for (int i = 0; i < 9; i++) {
                if (groupNum != i) {
                    skipList.add(i);
                }
            }
            itemWrapper = pickAvailableGroup(wrappedGroups, skipList);
            for (DadeFuyunItemsCreator.LingFuWrapper lfWrapper : itemWrapper) {
                if (lfWrapper.left != null && !hasOrderList(lfWrapper.left)) {
                    foundLingFu = lfWrapper.left;
                    return foundLingFu;
                }
                if (lfWrapper.centre != null && !hasOrderList(lfWrapper.centre)) {
                    foundLingFu = lfWrapper.centre;
                    return foundLingFu;
                }
                if (lfWrapper.right != null && !hasOrderList(lfWrapper.right)) {
                    foundLingFu = lfWrapper.right;
                    return foundLingFu;
                }
            }
        }

        return foundLingFu;
    }

    /**
     * An entry counts as ordered only when buildWrapperGroups gave it a non-empty list. A null
     * list, as on entries straight from loadLingFuGroups, counts as not ordered.
     */
    private static boolean hasOrderList(LingFu lingFu) {
        return !(lingFu.list == null || lingFu.list.size() == 0);
    }

    /**
     * Ids follow array position from 0. Reordering a name array changes which image, labels and
     * flags each entry gets.
     */
    private static List<LingFu> buildLingFuList(Context context, String[] names, int type) {
        int id = 0;
        List<LingFu> lfs = new ArrayList<>();

        for (String name : names) {
            LingFu lf = new LingFu();

            lf.fuName = name;
            lf.setType(type);
            lf.setId(id);
            setLabels(context, lf, type, id);

            id++;
            lfs.add(lf);
        }
        return lfs;
    }

    /**
     * 设置标签, 同时设置是否是最新及是否热门
     */
    private static void setLabels(Context context, LingFu lf, int type, int id) {
        boolean isNew = false;
        boolean showHot = false;
        String labelName = null;
        String labelTime = null;
        String labelAddr = null;
        String labelWish = null;

        // 先设置默认标签
        UserLabel userLabel1 = new UserLabel();
        // Every entry gets this default first label from the four strings. The switch below may
        // rename it and gather fields for a second label.
        lf.userLabel = userLabel1;
        String labelName1 = context.getString(R.string.fy_dade_lingfu_label_name);
        userLabel1.labelName = labelName1;
        String labelTime1 = context.getString(R.string.fy_dade_lingfu_label_time);
        userLabel1.labelTime = labelTime1;
        String labelAddr1 = context.getString(R.string.fy_dade_lingfu_label_addr);
        userLabel1.labelAddr = labelAddr1;
        String labelWish1 = context.getString(R.string.fy_dade_lingfu_label_wish);
        userLabel1.labelWish = labelWish1;

        // Type 9, or any type without a case, keeps only the default label and gets no flags.
        switch (type) {
            case 1:
                if (3 <= id && id <= 4) {
                    isNew = true;
                }
                if (id == 5 || id == 8) {
                    showHot = true;
                }
                // For type 1 id 2, the first label is renamed. The second label gets its own name
                // and copies the default time, address and wish.
                if (id == 2) {
                    lf.userLabel.labelName = context.getString(R.string.fy_dade_lingfu_jinqiancaiyun_label_zhai);
                    labelName = context.getString(R.string.fy_dade_lingfu_jinqiancaiyun_label_qian);
                    labelTime = lf.userLabel.labelTime;
                    labelAddr = lf.userLabel.labelAddr;
                    labelWish = lf.userLabel.labelWish;
                }
                break;

            case 2:
                if (id == 5) {
                    showHot = true;
                }
                if (id == 7) {
                    isNew = true;
                }
                break;
            case 3:
                if (id == 3) {
                    isNew = true;
                }
                break;
            case 5:
                // Type 5 id 2 gets a second label with no name, its own time and address, and the
                // default wish.
                if (id == 2) {
                    labelTime = context.getString(R.string.fy_dade_lingfu_bihuozhensha_label_time);
                    labelAddr = context.getString(R.string.fy_dade_lingfu_bihuozhensha_label_addr);
                    labelWish = lf.userLabel.labelWish;
                    isNew = true;
                }
                if (id == 5) {
                    showHot = true;
                }
                break;
            case 6:
                if (id == 1) {
                    isNew = true;
                }
                break;
            case 4:
                if (id == 1) {
                    showHot = true;
                }
                if (id == 6) {
                    isNew = true;
                }
                // Type 4 ids 0, 2, 3, 4 and 5 get a second label whose name depends on the id and
                // whose other fields copy the default. Ids 1 and 6 get no second label.
                if (id == 0 || id == 2) {
                    labelName = context.getString(R.string.fy_dade_lingfu_taohuayinyuan_label_lian);
                    labelTime = lf.userLabel.labelTime;
                    labelAddr = lf.userLabel.labelAddr;
                    labelWish = lf.userLabel.labelWish;
                } else if (id == 3) {
                    labelName = context.getString(R.string.fy_dade_lingfu_taohuayinyuan_label_parter);
                    labelTime = lf.userLabel.labelTime;
                    labelAddr = lf.userLabel.labelAddr;
                    labelWish = lf.userLabel.labelWish;
                } else if (id == 4 || id == 5) {
                    labelName = context.getString(R.string.fy_dade_lingfu_taohuayinyuan_label_xiang);
                    labelTime = lf.userLabel.labelTime;
                    labelAddr = lf.userLabel.labelAddr;
                    labelWish = lf.userLabel.labelWish;
                }
                break;
            case 7:
                if (id == 3 || id == 4) {
                    showHot = true;
                }
                if (id == 6 || id == 7 || id == 9 || id == 15) {
                    isNew = true;
                }
                break;
            case 8:
                if (id == 0) {
                    showHot = true;
                }
                if (id == 1 || id == 2) {
                    isNew = true;
                }

                if (id == 1) {
                    // Type 8 id 1 renames the first label and takes a second name, in the same way
                    // as type 1 id 2.
                    lf.userLabel.labelName = context.getString(R.string.fy_dade_lingfu_anjiazhenzhai_label_name1);
                    labelName = context.getString(R.string.fy_dade_lingfu_anjiazhenzhai_label_name2);
                    labelTime = lf.userLabel.labelTime;
                    labelAddr = lf.userLabel.labelAddr;
                    labelWish = lf.userLabel.labelWish;
                }
                break;
        }

        if (isNew) {
            lf.setNew();
        }
        if (showHot) {
            lf.setMaskHot(showHot);
        }

        // A second label is made only if its name, time or address is set; a wish alone does not
        // count. The new label is chained through next on the first label.
        if (TextUtils.isEmpty(labelName) && TextUtils.isEmpty(labelTime) && TextUtils.isEmpty(labelAddr)) {
            return;
        }

        UserLabel userLabel = new UserLabel();
        userLabel.labelAddr = labelAddr;
        userLabel.labelName = labelName;
        userLabel.labelTime = labelTime;
        userLabel.labelWish = labelWish;
        lf.userLabel.next = userLabel;
    }

    /**
     * 重新排序灵符：<br>
     * 1. 太岁组只保留指定的几个灵符及最后一个灵符
     * 2. 太岁组其余的灵符逆序后放到护身组的前面
     * 3. 平安护身组的最后一个灵符移动到最前面
     */
    private static List<List<LingFu>> reorderGroups(List<List<LingFu>> lingFuGroups) {
        // Positions are fixed: group 1 is type 2, group 6 is type 7 and group 8 is type 9,
        // following the order of lingFuNameArrayIds.
        List<LingFu> taisuiArray = lingFuGroups.get(6);
        List<LingFu> hushenArray = lingFuGroups.get(8);
        List<LingFu> tempListTai = new ArrayList<LingFu>();
        List<Integer> indexs = new ArrayList<Integer>();

        // These kept entries are listed in display order. Each is replaced by its clone, so groups
        // 6 and 8 end up holding the copies.
        int[] rightIndexes = new int[]{6, 7, 9, 3, 4};
        for (int index : rightIndexes) {
            indexs.add(index);
            tempListTai.add((LingFu) taisuiArray.get(index).clone());
        }
        // The last entry itself is appended, not a clone. When its index is not in rightIndexes, a
        // clone of it also goes to group 8. With ids 0 to 15, group 6 becomes 6, 7, 9, 3, 4, 15,
        // and group 8 starts 15, 14, 13, 12, 11, 10, 8, 5, 2, 1, 0 before the type 9 entries.
        tempListTai.add(taisuiArray.get(taisuiArray.size() - 1));

        List<LingFu> lastItems = new ArrayList<LingFu>();
        for (int i = 0; i < taisuiArray.size(); i++) {
            if (!indexs.contains(i)) {
                lastItems.add((LingFu) taisuiArray.get(i).clone());
            }
        }

        Collections.reverse(lastItems);
        lastItems.addAll(hushenArray);
        lingFuGroups.set(6, tempListTai);
        lingFuGroups.set(8, lastItems);

        // 把平安护身组的最后一个灵符移到最前面
        List<LingFu> pinganhushen = lingFuGroups.get(1);
        // Ids are not renumbered, so the moved entry keeps its id. remove and add change the list
        // held inside lingFuGroups directly.
        LingFu lastFu = pinganhushen.remove(pinganhushen.size() - 1);
        pinganhushen.add(0, lastFu);

        return lingFuGroups;
    }

    /**
     * Returns true when no slot holds an unused entry: every filled slot has orders. An empty row
     * list also gives true.
     */
    private static boolean isWrapperListEmpty(List<DadeFuyunItemsCreator.LingFuWrapper> itemWrapper) {
        boolean ret = true;
        for (DadeFuyunItemsCreator.LingFuWrapper lfWrapper : itemWrapper) {
            if (lfWrapper.left != null && !hasOrderList(lfWrapper.left)) {
                ret = false;
                break;
            }
            if (lfWrapper.centre != null && !hasOrderList(lfWrapper.centre)) {
                ret = false;
                break;
            }
            if (lfWrapper.right != null && !hasOrderList(lfWrapper.right)) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * 染色 - 将接近白色的像素处理为半透明。
     */
    public static Bitmap tintBitmap(Context context, Bitmap bitmap) {
        // Any failure, including a null bitmap, is printed and the input bitmap is returned as it
        // was.
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            int len = pixels.length;

            for (int i = 0; i < len; i++) {
                int color = pixels[i];
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                int a = Color.alpha(color);

                // Near-white pixels get alpha 255 * (255 - b) / 160 in integer math: b = 255 gives
                // 0, fully transparent; b = 175 gives 127; b = 95 gives 255. Red and green must
                // both exceed 200, and these pixels lose their original alpha.
                if (r > 200 && g > 200 && b >= 95) {
                    pixels[i] = Color.argb(255 * (255 - b) / 160, r, g, b);
                } else {
                    // Other pixels keep their own alpha and colour.
                    pixels[i] = Color.argb(a, r, g, b);
                }
            }

            // The copy is built before the input is recycled, so if createBitmap fails, the input
            // is returned still usable. On success, the caller must not use the bitmap it passed
            // in.
            Bitmap result = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
            bitmap.recycle();
            bitmap = result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
