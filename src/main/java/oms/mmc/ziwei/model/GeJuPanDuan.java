/*
 * Finds named star patterns on one chart. The constructor reads the MingPan once: it takes the
 * base gong from getMingGongIndex(), then the opposite gong, the two trines and the two
 * neighbours, and files their stars into maps keyed by star code. The boolean tests then check
 * which codes are present in those maps. Some also compare the base gong's getIndex() value in
 * mingGongDiZhi, follow a star's linked star, or fetch fixed gongs again when they are called.
 * getGeJuIndex runs the tests in a fixed order and returns the numbers of the ones that matched;
 * numbers 0 to 50 also need its argument to be above 50.
 */
package oms.mmc.ziwei.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import oms.mmc.fortunetelling.independent.ziwei.adapter.BaseMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.fragment.MingPanAnalysisFragment;
import oms.mmc.util.L;

public class GeJuPanDuan implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Kept after construction because several tests fetch gongs at fixed indexes, or recompute trine
   * indexes, at call time rather than using the maps filled in the constructor.
   */
  private MingPan mMingPan;
  /**
   * Holds every star of the base gong keyed by code, whatever its level. If two stars share a
   * code, the later one in the gong's list replaces the earlier one.
   */
  private HashMap<Integer, Star> mingGongMainStars;
  /**
   * Comes from the base gong's own getIndex() rather than from getMingGongIndex(). Most tests
   * compare it with fixed values from 0 to 11 to decide whether a star combination counts.
   */
  private int mingGongDiZhi;
  /**
   * Kept so tests can rescan the base gong's full star list, or its level-filtered list, where a
   * code-keyed map would hide stars that share a code.
   */
  private GongData mingGongData;

  
  /**
   * Keeps stars of level 0 or 1 in their input order, so an empty input gives an empty list.
   * getMingWuZhenZhuoGe is its only caller here.
   */
  public static List<Star> getMainStarList(List<Star> stars) {
		List<Star> rLs = new ArrayList<Star>();
		for (Star star : stars) {
			if (star.getLevel() == 0 || star.getLevel() == 1) {
				rLs.add(star);
			}
		}
		return rLs;
	}

  /**
   * Keeps stars of level 0, 1 or 3 and returns a new list. Because the list is new, getJiaHuiStars
   * can addAll into it without touching the gong's own star list.
   */
  public static List<Star> getTHMStarList(GongData gongData) {
		List<Star> stars = gongData.getStars();
		List<Star> rLs = new ArrayList();
		for (Star star : stars) {
			if ((star.getLevel() == 0) || (star.getLevel() == 1)
					|| (star.getLevel() == 3)) {
				rLs.add(star);
			}
		}
		return rLs;
	}

 
  /**
   * Holds every star of the neighbour at base index -1, keyed by code. This is not the -4 trine,
   * which goes only into the sanfang maps.
   */
  private HashMap<Integer, Star> leftGongMainStars = new HashMap();
	/**
	 * Holds every star of the neighbour at base index +1, keyed by code. The tests that need a
	 * pair of stars split across both neighbours check it together with leftGongMainStars, usually
	 * in both directions.
	 */
	private HashMap<Integer, Star> rightGongMainStars = new HashMap();
  /**
   * Holds the opposite gong, both trines and the base gong. The base gong is filled last, so when
   * a code appears in two of them the base gong's Star object is the one kept.
   */
  private HashMap<Integer, Star> sfszhengStars = new HashMap();

  /**
   * Holds the same three gongs but not the base gong. Tests use it as the fallback after checking
   * the base gong on its own.
   */
  private HashMap<Integer, Star> sanFangStars = new HashMap();
  /**
   * A list rather than a map, so stars that share a code all remain and each one's linked star can
   * be checked. Order is opposite gong, -4 trine, +4 trine, then the base gong.
   */
  private List<Star> sfszMainStars = new ArrayList();

  /**
   * The base gong is found by getMingGongIndex(). The other gongs are offsets from it, each passed
   * through normalizeGong before getGong: +6 for the opposite gong, -4 and +4 for the trines, and
   * -1 and +1 for the neighbours. For base index 5 the raw offsets are 11, 1, 9, 4 and 6.
   */
  public GeJuPanDuan(MingPan mp)
  {
    this.mMingPan = mp;
		// All five related gongs are derived from this index, while mingGongDiZhi below comes from
		// the fetched gong itself.
		int mingIndex = mp.getMingGongIndex();
    this.mingGongMainStars = new HashMap();
    this.mingGongData = this.mMingPan.getGong(mingIndex);
    this.mingGongDiZhi = this.mingGongData.getIndex();
    List<Star> mingGongStars = this.mingGongData.getStars();
		int duiGongIndex = BaseMingPanAdapter.normalizeGong(mingIndex + 6);

		int leftGongIndex = BaseMingPanAdapter.normalizeGong(mingIndex - 4);

		int rightGongIndex = BaseMingPanAdapter.normalizeGong(mingIndex + 4);

		int leftGongIndex2 = BaseMingPanAdapter.normalizeGong(mingIndex - 1);
		int rightGongIndex2 = BaseMingPanAdapter
				.normalizeGong(mingIndex + 1);

    // The opposite gong and the two trines are gathered once, then copied into sfszMainStars and
    // both sanfang maps.
    List<Star> sanfangStars = new ArrayList<Star>();
    GongData duiGong = this.mMingPan.getGong(duiGongIndex);
    GongData leftGong = this.mMingPan.getGong(leftGongIndex);
    GongData rightGong = this.mMingPan.getGong(rightGongIndex);
		GongData leftGong2 = this.mMingPan.getGong(leftGongIndex2);
    GongData rightGong2 = this.mMingPan.getGong(rightGongIndex2);

    sanfangStars.addAll(duiGong.getStars());
    sanfangStars.addAll(leftGong.getStars());
    sanfangStars.addAll(rightGong.getStars());
    this.sfszMainStars.addAll(sanfangStars);
    // The base gong goes in after the three sanfang gongs, which sets the iteration order used by
    // getSanQiJiaHui, getQuanLvQunFengGe and getShangLvChangHan.
    this.sfszMainStars.addAll(this.mingGongData.getStars());

    // A duplicate code overwrites the earlier entry. Only one Star per code survives, so later
    // link checks on these maps see just that one.
    for (Star star : sanfangStars)
    {
      this.sfszhengStars.put(Integer.valueOf(star.getCode()), star);
      this.sanFangStars.put(Integer.valueOf(star.getCode()), star);
    }
    // Runs after the sanfang loop, so for a code shared with a sanfang gong, sfszhengStars ends up
    // holding the base gong's star.
    for (Star star : mingGongStars)
    {
      this.mingGongMainStars.put(Integer.valueOf(star.getCode()), star);
      this.sfszhengStars.put(Integer.valueOf(star.getCode()), star);
    }

    // The neighbour stars go only into their own maps. No sfsz map or list includes the -1 or +1
    // gong.
    for (Star star : leftGong2.getStars())
    {
      this.leftGongMainStars.put(Integer.valueOf(star.getCode()), star);
    }

    for (Star star : rightGong2.getStars())
    {
      this.rightGongMainStars.put(Integer.valueOf(star.getCode()), star);
    }
  }

  /**
   * Both conditions are needed: a code 0 star in the base gong and a mingGongDiZhi of 6.
   */
  public boolean getJiXiangLiMingGe()
  {
    Star cmainStar = this.mingGongMainStars.get(Integer.valueOf(0));

    return (this.mingGongDiZhi == 6) && (cmainStar != null);
  }

  /**
   * Codes 6 and 10 may sit in different gongs among the base, opposite and trine gongs. Presence
   * alone is enough.
   */
  public boolean getFuXiangChaoHanGe()
  {
    Star cmainStar = this.sfszhengStars.get(Integer.valueOf(6));
    Star ymainStar = this.sfszhengStars.get(Integer.valueOf(10));
    return (cmainStar != null) && (ymainStar != null);
  }

  /**
   * One star must be in each neighbour, in either direction. Codes 24 and 25 together in a single
   * neighbour do not count.
   */
  public boolean getHuoLingJiaMingGe() {
    Star cmainStar = this.leftGongMainStars.get(Integer.valueOf(24));
    Star ymainStar = this.rightGongMainStars.get(Integer.valueOf(25));
    if ((cmainStar != null) && (ymainStar != null)) {
      return true;
    }

    cmainStar = this.rightGongMainStars.get(Integer.valueOf(24));
    ymainStar = this.leftGongMainStars.get(Integer.valueOf(25));
    return (cmainStar != null) && (ymainStar != null);
  }

  /**
   * Same split-neighbour rule as getHuoLingJiaMingGe, applied to codes 26 and 27.
   */
  public boolean getKongJieJiaMingGe() {
    Star cmainStar = this.leftGongMainStars.get(Integer.valueOf(27));
    Star ymainStar = this.rightGongMainStars.get(Integer.valueOf(26));
    if ((cmainStar != null) && (ymainStar != null)) {
      return true;
    }

    cmainStar = this.leftGongMainStars.get(Integer.valueOf(26));
    ymainStar = this.rightGongMainStars.get(Integer.valueOf(27));
    return (cmainStar != null) && (ymainStar != null);
  }

  /**
   * Tries code 10 in the -1 neighbour first. If that star has a linked star whose code is not 31,
   * the method returns false at once and the mirror side is never tried. With link code 31, it
   * needs code 11 or 22 in the +1 neighbour. A code 10 star with no linked star skips that side.
   * Example: left code 10 linked to 31 and right holding 22 gives true.
   */
  public boolean getXingJiJiaYinGe() {
    Star xcmainStar = this.leftGongMainStars.get(Integer.valueOf(10));
    if (xcmainStar != null) {
      Star xlinxingcmainstar = xcmainStar.getLinkedStar();
      Star zlmainStar = this.rightGongMainStars.get(Integer.valueOf(11));
      Star wqmainStar = this.rightGongMainStars.get(Integer.valueOf(22));

      if (xlinxingcmainstar != null) {
        if (xlinxingcmainstar.getCode() != 31) return false;
        if ((zlmainStar != null) || (wqmainStar != null)) return true;
      }
    }

    xcmainStar = this.rightGongMainStars.get(Integer.valueOf(10));
    if (xcmainStar != null) {
      Star xlinxingcmainstar = xcmainStar.getLinkedStar();
      Star zlmainStar = this.leftGongMainStars.get(Integer.valueOf(11));
      Star wqmainStar = this.leftGongMainStars.get(Integer.valueOf(22));

      if (xlinxingcmainstar != null) {
        if (xlinxingcmainstar.getCode() != 31) return false;
        if ((zlmainStar != null) || (wqmainStar != null)) return true;
      }
    }
    return false;
  }

  public boolean getYangTuoJiaJiGe() {
    boolean haveJiaIngXing = false;
    // Only base stars of level 0, 1 or 3 are searched. The scan stops at the first one whose
    // linked star has code 31.
    for (Star star : getTHMStarList(this.mingGongData))
    {
      Star linstar = star.getLinkedStar();
      if ((linstar != null) && 
        (linstar.getCode() == 31)) {
        haveJiaIngXing = true;
        break;
      }
    }

    Star ytmainStar = this.leftGongMainStars.get(Integer.valueOf(22));
    Star qmainStar = this.rightGongMainStars.get(Integer.valueOf(23));
    // Codes 22 and 23 must be split across the two neighbours, in either direction, and only count
    // when the link found above exists.
    if ((haveJiaIngXing) && (ytmainStar != null) && (qmainStar != null)) {
      return true;
    }
    ytmainStar = this.rightGongMainStars.get(Integer.valueOf(22));
    qmainStar = this.leftGongMainStars.get(Integer.valueOf(23));
    return (haveJiaIngXing) && (ytmainStar != null) && (qmainStar != null);
  }

  /**
   * The getYangTuoJiaJiGe check without the linked-star condition. Any chart that passes that test
   * also passes this one.
   */
  public boolean getYangTuoJiaMingGe() {
    Star ytmainStar = this.leftGongMainStars.get(Integer.valueOf(22));
    Star qmainStar = this.rightGongMainStars.get(Integer.valueOf(23));
    if ((ytmainStar != null) && (qmainStar != null)) {
      return true;
    }
    ytmainStar = this.rightGongMainStars.get(Integer.valueOf(22));
    qmainStar = this.leftGongMainStars.get(Integer.valueOf(23));
    return (ytmainStar != null) && (qmainStar != null);
  }

  /**
   * Code 15 in the base gong is required first.
   */
  public boolean getMaluoKongWangGe()
  {
    Star wqmainStar = this.mingGongMainStars.get(Integer.valueOf(15));
    if (wqmainStar == null) {
      return false;
    }

    Star kmainStar = this.mingGongMainStars.get(Integer.valueOf(27));
    Star jmainStar = this.mingGongMainStars.get(Integer.valueOf(26));

    // Codes 27 and 26 must both be in the base gong, or both be among the opposite and trine
    // gongs. Example: 27 in the base gong and 26 only in a trine fails both checks.
    if ((kmainStar != null) && (jmainStar != null)) {
      return true;
    }

    kmainStar = this.sanFangStars.get(Integer.valueOf(27));
    jmainStar = this.sanFangStars.get(Integer.valueOf(26));

    return (kmainStar != null) && (jmainStar != null);
  }

  /**
   * All four codes 14, 28, 27 and 26 must be in the base gong itself.
   */
  public boolean getLianChongGaiGe() {
    Star xcmainStar = this.mingGongMainStars.get(Integer.valueOf(14));
    Star zlmainStar = this.mingGongMainStars.get(Integer.valueOf(28));
    Star qymainStar = this.mingGongMainStars.get(Integer.valueOf(27));
    Star trmainStar = this.mingGongMainStars.get(Integer.valueOf(26));
    return 
      (xcmainStar != null) && (zlmainStar != null) && (qymainStar != null) && (trmainStar != null);
  }

  /**
   * Needs code 8 in the base gong, and code 24 in the base gong or in any of the opposite and
   * trine gongs.
   */
  public boolean getSanHeHuoTanGe()
  {
    Star wmainStar = this.mingGongMainStars.get(Integer.valueOf(8));
    if (wmainStar != null) {
      Star ltmainStar = this.mingGongMainStars.get(Integer.valueOf(24));
      if (ltmainStar != null) return true;

      ltmainStar = this.sanFangStars.get(Integer.valueOf(24));

      return ltmainStar != null;
    }
    return false;
  }

  /**
   * Needs code 8 in the base gong, then codes 24 and 25 together in the base gong.
   */
  public boolean getSanHeHuoLingTanGe() {
    Star wmainStar = this.mingGongMainStars.get(Integer.valueOf(8));
    if (wmainStar == null) {
      return false;
    }

    Star ltmainStar = this.mingGongMainStars.get(Integer.valueOf(24));
    Star lingmainStar = this.mingGongMainStars.get(Integer.valueOf(25));
    if ((ltmainStar != null) && (lingmainStar != null)) {
      return true;
    }

    // The fallback needs code 24 both in the base gong and among the three sanfang gongs. Code 25
    // is not consulted here.
    Star sanFangLtStar = this.sanFangStars.get(Integer.valueOf(24));
    ltmainStar = this.mingGongMainStars.get(Integer.valueOf(24));
    return (sanFangLtStar != null) && (ltmainStar != null);
  }

  /**
   * Needs code 8 in the base gong, and code 25 either in the base gong or among the three sanfang
   * gongs.
   */
  public boolean getSanHeLingTanGe() {
    Star wmainStar = this.mingGongMainStars.get(Integer.valueOf(8));
    if (wmainStar == null) {
      return false;
    }

    Star tmainStar = this.mingGongMainStars.get(Integer.valueOf(25));
    Star wainStar = this.sanFangStars.get(Integer.valueOf(25));
    return (tmainStar != null) || (wainStar != null);
  }

  /**
   * Needs code 7 in the base gong and a mingGongDiZhi of 11.
   */
  public boolean getYueLangTianMenGe() {
    Star yuemainStar = this.mingGongMainStars.get(Integer.valueOf(7));
    if (yuemainStar == null) {
      return false;
    }

    return this.mingGongDiZhi == 11;
  }

  /**
   * Needs codes 7 and 4 both in the base gong and a mingGongDiZhi of 0.
   */
  public boolean getYueShengChangHaiGe() {
    Star yuemainStar = this.mingGongMainStars.get(Integer.valueOf(7));
    Star tmainStar = this.mingGongMainStars.get(Integer.valueOf(4));
    return (yuemainStar != null) && (tmainStar != null) && (this.mingGongDiZhi == 0);
  }

  /**
   * Needs code 13 in the base gong and a mingGongDiZhi of 0 or 6.
   */
  public boolean getYingXingRiMiaoGe()
  {
    Star wmainStar = this.mingGongMainStars.get(Integer.valueOf(13));
    if (wmainStar == null) {
      return false;
    }

    return (this.mingGongDiZhi == 0) || (this.mingGongDiZhi == 6);
  }

  /**
   * Needs code 11 in the base gong and a mingGongDiZhi of 6.
   */
  public boolean getShouXingRuiMiao() {
    Star cangmain = this.mingGongMainStars.get(Integer.valueOf(11));
    if ((cangmain == null) || (this.mingGongDiZhi != 6)) return false;
    return true;
  }

  /**
   * Needs code 9 in the base gong and a mingGongDiZhi of 0 or 6.
   */
  public boolean getShiZhongYinYu() {
    Star zimainStar = this.mingGongMainStars.get(Integer.valueOf(9));
    if (zimainStar == null) {
      return false;
    }

    if ((this.mingGongDiZhi != 0) && (this.mingGongDiZhi != 6)) return false;
    return true;
  }

  /**
   * Accepts code 12 in the base gong at mingGongDiZhi 0, 6, 2 or 8. Example: 8 fails the outer
   * test and passes the inner one, giving true; 3 gives false.
   */
  public boolean getQiShaGe() {
    Star qmainStar = this.mingGongMainStars.get(Integer.valueOf(12));
    if (qmainStar == null) {
      return false;
    }

    if ((this.mingGongDiZhi != 0) && (this.mingGongDiZhi != 6)) {
      if ((this.mingGongDiZhi != 2) && (this.mingGongDiZhi != 8)) {
        return false;
      }

      return true;
    }

    return true;
  }

  /**
   * Needs codes 3 and 8 together in the base gong and a mingGongDiZhi of 1 or 7.
   */
  public boolean getTanWuTongXing() {
    Star tanlangstar = this.mingGongMainStars.get(Integer.valueOf(3));
    Star wulangstar = this.mingGongMainStars.get(Integer.valueOf(8));
    if ((tanlangstar != null) && (wulangstar != null)) {
      if ((this.mingGongDiZhi == 1) || (this.mingGongDiZhi == 7)) return true;

    }

    return false;
  }

  /**
   * Needs code 3 in the base gong and a mingGongDiZhi of 4 or 10.
   */
  public boolean getJiangXingDeDiGe() {
    Star mainStar = this.mingGongMainStars.get(Integer.valueOf(3));
    if (mainStar == null) {
      return false;
    }

    return (this.mingGongDiZhi == 4) || (this.mingGongDiZhi == 10);
  }

  /**
   * Codes 20 and 21 may be anywhere among the base, opposite and trine gongs.
   */
  public boolean getTianYiGongMingGe() {
    Star cmainStar = this.sfszhengStars.get(Integer.valueOf(20));
    Star ymainStar = this.sfszhengStars.get(Integer.valueOf(21));
    return (cmainStar != null) && (ymainStar != null);
  }

  /**
   * Succeeds at once if the base gong holds codes 14, 15 and 10.
   */
  public boolean getLvMaPeiYinGe() {
    Star xcmainStar = this.mingGongMainStars.get(Integer.valueOf(14));
    Star ttomainStar = this.mingGongMainStars.get(Integer.valueOf(15));
    Star jmainStar = this.mingGongMainStars.get(Integer.valueOf(10));
    if ((xcmainStar != null) && (ttomainStar != null) && (jmainStar != null)) {
      return true;
    }

    // Without code 14, codes 15 and 10 are enough when some base star, of any level, links to code
    // 28. A link to another code only leaves the flag false, so the star order cannot change the
    // result.
    if ((ttomainStar != null) && (jmainStar != null)) {
      List<Star> mstars = this.mingGongData.getStars();
      boolean haveLumo = false;
      // the first star linked to 28 decides the result
      for (Star star : mstars) {
        Star lstar = star.getLinkedStar();
        if (lstar == null) {
          continue;
        }if (lstar.getCode() != 28) {
          haveLumo = false;
          continue;
        }
        haveLumo = true;
        break;
      }

      return haveLumo;
    }
    return false;
  }

  /**
   * Needs code 15 among the four sanfang gongs, then code 14 there, or any star whose linked star
   * has code 28.
   */
  public boolean getlvMaJiaoChi()
  {
    Star lumainStar = this.sfszhengStars.get(Integer.valueOf(15));
    if (lumainStar == null) return false;
    Star xcmainStar = this.sfszhengStars.get(Integer.valueOf(14));
    if (xcmainStar != null) return true;
    // The scan runs over map values, one Star per code, so a star hidden by a duplicate code has
    // its link ignored.
    Set<Integer> pks = this.sfszhengStars.keySet();
    for (Integer pk : pks) {
      Star star = this.sfszhengStars.get(pk);
      Star lstar = star.getLinkedStar();
      if ((lstar != null) && (lstar.getCode() == 28)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Reads gongs 4 and 10 by fixed index at call time, independent of where the base gong is.
   */
  public boolean getShanYinChaoGang() {
    GongData shanGong = this.mMingPan.getGong(4);
    GongData yinGong = this.mMingPan.getGong(10);
    shanGong.getName();
    yinGong.getName();
    HashMap<Integer, Star> sStars = new HashMap();
    HashMap<Integer, Star> yStars = new HashMap();
    List<Star> shanGongStars = shanGong.getStars();
    List<Star> yinGongStars = yinGong.getStars();
    for (Star star : shanGongStars) {
      sStars.put(Integer.valueOf(star.getCode()), star);
    }
    for (Star star : yinGongStars) {
      yStars.put(Integer.valueOf(star.getCode()), star);
    }
    Star jumainStar = sStars.get(Integer.valueOf(1));
    Star cmainStar = sStars.get(Integer.valueOf(11));
    Star jumainStar2 = yStars.get(Integer.valueOf(1));
    Star cmainStar2 = yStars.get(Integer.valueOf(11));
    // Codes 1 and 11 in gong 4 pass at any mingGongDiZhi. The same pair in gong 10 also needs
    // mingGongDiZhi 10. Example: 1 and 11 in gong 4 with a value of 3 gives true.
    return ((jumainStar != null) && (cmainStar != null)) || ((jumainStar2 != null) && (cmainStar2 != null) && (this.mingGongDiZhi == 10));
  }

  /**
   * All four codes 1, 7, 4 and 8 must be present across the base, opposite and trine gongs, in any
   * arrangement.
   */
  public boolean getJiYueTongLiangGe() {
    Star jmainStar = this.sfszhengStars.get(Integer.valueOf(1));
    Star tmainStar = this.sfszhengStars.get(Integer.valueOf(7));
    Star tongjumainStar = this.sfszhengStars.get(Integer.valueOf(4));
    Star yuemainStar = this.sfszhengStars.get(Integer.valueOf(8));
    return (jmainStar != null) && (tmainStar != null) && (tongjumainStar != null) && (yuemainStar != null);
  }

  /**
   * Needs code 22 in the base gong and a mingGongDiZhi of 6.
   */
  public boolean getMaTouDaiJianGe() {
    Star qisha = this.mingGongMainStars.get(Integer.valueOf(22));
    if (qisha == null) return false;
    return this.mingGongDiZhi == 6;
  }

  /**
   * Needs codes 17 and 16 somewhere among the base, opposite and trine gongs.
   */
  public boolean getWenXingGongMingGe() {
    Star wqmainStar = this.sfszhengStars.get(Integer.valueOf(17));
    Star zumainStar = this.sfszhengStars.get(Integer.valueOf(16));
    return (wqmainStar != null) && (zumainStar != null);
  }

  /**
   * Rejects everything except mingGongDiZhi 3 or 9 before building its own code map of the base
   * gong.
   */
  public boolean getJuJiTongGongGe() {
    if ((this.mingGongDiZhi != 3) && 
      (this.mingGongDiZhi != 9)) {
      return false;
    }
    String name = this.mingGongData.getName();
    HashMap ms = new HashMap();
    List stars = this.mingGongData.getStars();
    for (Iterator iterator = stars.iterator(); iterator.hasNext(); ) { Star star = (Star)iterator.next();
      ms.put(Integer.valueOf(star.getCode()), star);
    }
    Star jumainStar = (Star)ms.get(Integer.valueOf(9));
    Star tansmainStar = (Star)ms.get(Integer.valueOf(1));
    Set<Integer> pks = ms.keySet();
    boolean hasHuaji = false;
    for (Integer pk : pks) {
      Star star = (Star)ms.get(pk);
      Star lstar = star.getLinkedStar();
      if ((lstar != null) && (lstar.getCode() == 31)) {
        hasHuaji = true;
        break;
      }

    }

    // Needs codes 9 and 1 in the base gong, and no star in that map whose linked star has code 31.
    // getJuJiHuaYouGe looks for such a link instead.
    return (jumainStar != null) && (tansmainStar != null) && (!hasHuaji);
  }

  /**
   * Checks fixed gongs 1 and 7, using only stars of level 0, 1 or 3, not gongs derived from the
   * base index.
   */
  public boolean getWenGuiWenHua() {
    GongData part1Gong = this.mMingPan.getGong(1);
    HashMap ms = new HashMap();
    List<Star> mainStars = getTHMStarList(part1Gong);
    for (Iterator iterator = mainStars.iterator(); iterator.hasNext(); ) { Star star = (Star)iterator.next();
      ms.put(Integer.valueOf(star.getCode()), star);
    }
    Star par1wqstar = (Star)ms.get(Integer.valueOf(17));
    Star par1zstar = (Star)ms.get(Integer.valueOf(16));
    part1Gong = this.mMingPan.getGong(7);
    ms = new HashMap();
    mainStars = getTHMStarList(part1Gong);
    for (Star star : mainStars) {
      ms.put(Integer.valueOf(star.getCode()), star);
    }
    Star par2wqstar = (Star)ms.get(Integer.valueOf(17));
    Star par2zstar = (Star)ms.get(Integer.valueOf(16));

    // Codes 17 and 16 together in gong 1 count only with mingGongDiZhi 1. In gong 7 they count
    // only with 7.
    return ((par1wqstar != null) && (par1zstar != null) && (this.mingGongDiZhi == 1)) || ((par2wqstar != null) && (par2zstar != null) && (this.mingGongDiZhi == 7));
  }

  /**
   * Only mingGongDiZhi 1 or 7 qualify.
   */
  public boolean getRiYejieMingGe() {
    if ((this.mingGongDiZhi != 1) && (this.mingGongDiZhi != 7)) {
      return false;
    }
    Star jumainStar = this.leftGongMainStars.get(Integer.valueOf(2));
    Star zmainStar = this.rightGongMainStars.get(Integer.valueOf(7));
    Star yanjumainStar = this.rightGongMainStars.get(Integer.valueOf(2));
    Star TianlmainStar = this.leftGongMainStars.get(Integer.valueOf(7));

    // Codes 2 and 7 must be split across the two neighbours, in either direction.
    return ((jumainStar != null) && (zmainStar != null)) || ((yanjumainStar != null) && (TianlmainStar != null));
  }

  /**
   * Needs mingGongDiZhi 1 or 7 and codes 18 and 19 both in the base gong. getZhuoRouJieMingGe
   * checks the same pair split across the neighbours.
   */
  public boolean getZhuoYouTongGongGe() {
    if ((this.mingGongDiZhi != 1) && (this.mingGongDiZhi != 7)) {
      return false;
    }

    Star zmainStar = this.mingGongMainStars.get(Integer.valueOf(18));
    Star ymainStar = this.mingGongMainStars.get(Integer.valueOf(19));
    return (zmainStar != null) && (ymainStar != null);
  }

  /**
   * Needs mingGongDiZhi 1 or 7 and codes 18 and 19 one in each neighbour, in either direction.
   */
  public boolean getZhuoRouJieMingGe() {
    if ((this.mingGongDiZhi != 1) && (this.mingGongDiZhi != 7)) {
      return false;
    }
    Star zmainStar = this.leftGongMainStars.get(Integer.valueOf(18));
    Star ymainStar = this.rightGongMainStars.get(Integer.valueOf(19));
    Star ymainStar2 = this.rightGongMainStars.get(Integer.valueOf(18));
    Star zmainStar2 = this.leftGongMainStars.get(Integer.valueOf(19));
    return ((zmainStar != null) && (ymainStar != null)) || ((ymainStar2 != null) && (zmainStar2 != null));
  }

  /**
   * Same neighbour-split rule as getZhuoRouJieMingGe, using codes 17 and 16.
   */
  public boolean getChangQuJieMingGe()
  {
    if ((this.mingGongDiZhi != 1) && (this.mingGongDiZhi != 7)) {
      return false;
    }

    Star qmainStar = this.leftGongMainStars.get(Integer.valueOf(17));
    Star zmainStar = this.rightGongMainStars.get(Integer.valueOf(16));
    Star qmainStar2 = this.rightGongMainStars.get(Integer.valueOf(17));
    Star zmainStar2 = this.leftGongMainStars.get(Integer.valueOf(16));
    return ((qmainStar != null) && (zmainStar != null)) || ((qmainStar2 != null) && (zmainStar2 != null));
  }

  /**
   * Needs code 0 in the base gong and a mingGongDiZhi of 8 or 2. After that, code 6 in either
   * neighbour is enough; both are not needed.
   */
  public boolean getZiFuJieMing()
  {
    Star ZimainStar = this.mingGongMainStars.get(Integer.valueOf(0));
    if (ZimainStar == null) return false;
    if ((this.mingGongDiZhi != 8) && 
      (this.mingGongDiZhi != 2)) return false;

    Star jumainStar = this.rightGongMainStars.get(Integer.valueOf(6));
    Star jumainStar2 = this.leftGongMainStars.get(Integer.valueOf(6));
    return (jumainStar != null) || (jumainStar2 != null);
  }

  /**
   * Needs code 5 in the base gong and a mingGongDiZhi of 8 or 2.
   */
  public boolean getXiongXuChaoHanGe() {
    Star wmainStar = this.mingGongMainStars.get(Integer.valueOf(5));
    if (wmainStar == null) {
      return false;
    }
    if ((this.mingGongDiZhi == 8) || (this.mingGongDiZhi == 2)) return true;

    return false;
  }

  /**
   * Codes 0 and 6 may be in separate gongs among the base, opposite and trines. getZiFuTongGongGe
   * needs them both in the base gong.
   */
  public boolean getZiFuChaoHanGe() {
    Star zmainStar = this.sfszhengStars.get(Integer.valueOf(0));
    Star jumainStar = this.sfszhengStars.get(Integer.valueOf(6));

    return (zmainStar != null) && (jumainStar != null);
  }

  /**
   * Needs a mingGongDiZhi of 2 or 8 with codes 0 and 6 both in the base gong.
   */
  public boolean getZiFuTongGongGe() {
    Star zmainStar = this.mingGongMainStars.get(Integer.valueOf(0));
    Star jumainStar = this.mingGongMainStars.get(Integer.valueOf(6));
    if ((this.mingGongDiZhi != 2) && (this.mingGongDiZhi != 8)) {
      return false;
    }

    return (zmainStar != null) && (jumainStar != null);
  }

  /**
   * Needs code 2 in the base gong and a mingGongDiZhi of 6.
   */
  public boolean getRiLiZhongTianGe() {
    Star jmainStar = this.mingGongMainStars.get(Integer.valueOf(2));
    return (jmainStar != null) && (this.mingGongDiZhi == 6);
  }

  /**
   * The accepted branches are 1 and 7.
   */
  public boolean getRiYueTongGongGe() {
    // Codes 2 and 7 must both be in the base gong before mingGongDiZhi is looked at.
    Star jmainStar = this.mingGongMainStars.get(Integer.valueOf(2));
    Star zmainStar = this.mingGongMainStars.get(Integer.valueOf(7));
    if ((jmainStar == null) || (zmainStar == null)) return false;
    if ((this.mingGongDiZhi == 1) || (this.mingGongDiZhi == 7)) {
      return true;
    }
    return false;
  }

  /**
   * All four codes 2, 8, 17 and 14 must be present across the base, opposite and trine gongs.
   */
  public boolean getYangLiangChangLVge() {
    Star ymainStar = this.sfszhengStars.get(Integer.valueOf(2));
    Star lmainStar = this.sfszhengStars.get(Integer.valueOf(8));
    Star qmainStar = this.sfszhengStars.get(Integer.valueOf(17));
    Star tmainStar = this.sfszhengStars.get(Integer.valueOf(14));
    return (ymainStar != null) && (lmainStar != null) && (qmainStar != null) && (tmainStar != null);
  }

  /**
   * Walks the full list, duplicates included, and looks only at linked-star codes. Links with
   * codes 29, 30 and 28 may come from three different stars in different gongs.
   */
  public boolean getSanQiJiaHui() {
    boolean haveLu = false;
    boolean haveQuan = false;
    boolean haveKe = false;
    for (Star star : this.sfszMainStars) {
      Star linkStar = star.getLinkedStar();
      if (linkStar != null) {
        int code = linkStar.getCode();
        if (code == 29) {
          haveLu = true;
        } else if (code == 30) {
          haveQuan = true;
        } else if (code == 28) {
          haveKe = true;
        }
      }
    }
    return (haveLu) && (haveQuan) && (haveKe);
  }

  /**
   * Only stars that carry a linked star are counted, and it is the star's own code that is
   * compared with 29 and 28.
   */
  public boolean getQuanLvQunFengGe() {
    boolean haveLu = false;
    boolean haveKe = false;
    for (Star star : this.sfszMainStars) {
      Star linkStar = star.getLinkedStar();
      if (linkStar != null) {
        int code = star.getCode();
        if (code == 29) {
          haveLu = true;
        } else if (code == 28) {
          haveKe = true;
        }
      }
    }
    return (haveLu) && (haveKe);
  }

  /**
   * The first loop sets a flag if any star in the +1 neighbour has code 28, 29 or 30. The second
   * needs that flag plus such a star in the -1 neighbour. Example: right holds 29 and left holds
   * 28, giving true; an empty right neighbour gives false.
   */
  public boolean getKeQuanLvJieGe() {
    boolean mingrightKLQ = false;
    for (Iterator iterator = this.rightGongMainStars.keySet().iterator(); iterator.hasNext(); ) { Integer temp = (Integer)iterator.next();
      Star rightStar = this.rightGongMainStars.get(temp);
      if (rightStar != null)
      {
        int code = rightStar.getCode();
        if ((code == 28) || (code == 29) || (code == 30))
          mingrightKLQ = true;
      } }
    boolean minleftKLQ = false;
    for (Iterator iterator = this.leftGongMainStars.keySet().iterator(); iterator.hasNext(); ) { Integer temp = (Integer)iterator.next();
      Star leftStar = this.leftGongMainStars.get(temp);
      if (leftStar != null) {
        int code = leftStar.getCode();
        if (((code == 28) || (code == 29) || (code == 30)) && 
          (mingrightKLQ)) {
          minleftKLQ = true;
          break;
        }
      }
    }
    return minleftKLQ;
  }

  /**
   * Needs code 15 in the base gong. Then code 3 must sit in one neighbour and code 28 in the
   * other.
   */
  public boolean getCaiLvJieMaGe() {
    Star wqmainStar = this.mingGongMainStars.get(Integer.valueOf(15));
    if (wqmainStar == null) {
      return false;
    }
    Star ltmainStar = this.leftGongMainStars.get(Integer.valueOf(3));
    Star lumainStar = this.rightGongMainStars.get(Integer.valueOf(28));
    Star ltmainStar2 = this.rightGongMainStars.get(Integer.valueOf(3));
    Star lumainStar2 = this.leftGongMainStars.get(Integer.valueOf(28));
    if (((ltmainStar != null) && (lumainStar != null)) || ((ltmainStar2 != null) && (lumainStar2 != null)))
    {
      return true;
    }

    // The fallback pairs code 3 in one neighbour with code 14 in the other, reusing the code 3
    // lookups from above.
    Star wmainStar = this.leftGongMainStars.get(Integer.valueOf(14));
    Star wmainStar2 = this.rightGongMainStars.get(Integer.valueOf(14));
    return ((ltmainStar != null) && (wmainStar2 != null)) || ((ltmainStar2 != null) && (wmainStar != null));
  }

  /**
   * Both neighbours must hold code 10 and both of those stars must have a linked star, or the
   * result is false.
   */
  public boolean getCaiYinJieYinGe() {
    Star ltmainStar = this.leftGongMainStars.get(Integer.valueOf(10));
    Star ltmainStar2 = this.rightGongMainStars.get(Integer.valueOf(10));
    if ((ltmainStar != null) && (ltmainStar2 != null)) {
      Star linktianStar = ltmainStar.getLinkedStar();
      Star linktianStar2 = ltmainStar2.getLinkedStar();
      if ((linktianStar != null) && (linktianStar2 != null)) {
        int ltcode = linktianStar.getCode();
        int ltcode2 = linktianStar2.getCode();
        Star yimainStar = this.leftGongMainStars.get(Integer.valueOf(11));
        Star yimainStar2 = this.rightGongMainStars.get(Integer.valueOf(11));

        // A code 10 star linked to code 28 on one side must face code 11 in the opposite
        // neighbour. Example: left link 28 and right holding 11 gives true.
        return ((ltcode == 28) && (yimainStar2 != null)) || ((ltcode2 == 28) && (yimainStar != null));
      }
    }
    return false;
  }

  public boolean getHuoYangJu() {
    for (Iterator iterator = this.sfszhengStars.keySet().iterator(); iterator.hasNext(); ) { int pk = ((Integer)iterator.next()).intValue();
      Star star = this.sfszhengStars.get(Integer.valueOf(pk));
      if (star != null) {
        String name = star.getName();
      }
    }
    // Codes 22 and 24 must be present and codes 25 and 23 absent across the four gongs.
    // getLingTuoGe needs 22 absent, so the two tests cannot both pass.
    Star hmainStar = this.sfszhengStars.get(Integer.valueOf(22));
    Star ltmainStar = this.sfszhengStars.get(Integer.valueOf(24));
    Star lumainStar = this.sfszhengStars.get(Integer.valueOf(25));
    Star ltmainStar2 = this.sfszhengStars.get(Integer.valueOf(23));
    return (hmainStar != null) && (ltmainStar != null) && (lumainStar == null) && (ltmainStar2 == null);
  }

  /**
   * The reverse of getHuoYangJu: codes 25 and 23 present, codes 22 and 24 absent.
   */
  public boolean getLingTuoGe() {
    Star hmainStar = this.sfszhengStars.get(Integer.valueOf(22));
    Star ltmainStar = this.sfszhengStars.get(Integer.valueOf(24));
    Star lumainStar = this.sfszhengStars.get(Integer.valueOf(25));
    Star ltmainStar2 = this.sfszhengStars.get(Integer.valueOf(23));
    return (hmainStar == null) && (ltmainStar == null) && (lumainStar != null) && (ltmainStar2 != null);
  }

  /**
   * Needs code 22 in the base gong and a mingGongDiZhi of 1, 4, 7 or 10.
   */
  public boolean getQingYangRiMaoGe() {
    Star qmainStar = this.mingGongMainStars.get(Integer.valueOf(22));
    if (qmainStar == null) {
      return false;
    }
    if ((this.mingGongDiZhi == 1) || (this.mingGongDiZhi == 4) || (this.mingGongDiZhi == 7) || (this.mingGongDiZhi == 10)) {
      return true;
    }
    return false;
  }

  public boolean getJiaDiDengKeGe()
  {
    // Only the first base star of level 0, 1 or 3 with code 30 starts the search. The break after
    // the inner loop stops any later one.
    List<Star> stars = getTHMStarList(this.mingGongData);
    for (Star star : stars) {
      if (star.getCode() == 30) {
        for (Iterator iterator = this.sfszhengStars.keySet().iterator(); iterator.hasNext(); ) { Integer pk = (Integer)iterator.next();
          Star lstar = this.sfszhengStars.get(pk);
          // Compares star codes, not linked-star codes. Because sfszhengStars includes the base
          // gong, a code 29 there counts too.
          if ((lstar != null) && (lstar.getCode() == 29))
            return true;
        } break;
      }
    }
    return false;
  }

  public boolean getKeMingHuiLv()
  {
    // Same structure as getJiaDiDengKeGe, but the second code searched across the four gongs is
    // 28.
    List<Star> stars = getTHMStarList(this.mingGongData);
    for (Star star : stars) {
      if (star.getCode() == 30) {
        for (Iterator iterator = this.sfszhengStars.keySet().iterator(); iterator.hasNext(); ) { Integer pk = (Integer)iterator.next();
          Star lstar = this.sfszhengStars.get(pk);
          if ((lstar != null) && (lstar.getCode() == 28))
            return true;
        } break;
      }
    }
    return false;
  }

  /**
   * Needs codes 20 and 21 in the base gong, and at least one of them again among the trines' level
   * 0, 1 or 3 stars. The opposite gong is not included in that second check.
   */
  public boolean getZuoGuiXiangGuiGe()
  {
    Star cmainStar = this.mingGongMainStars.get(Integer.valueOf(20));
    Star ymainStar = this.mingGongMainStars.get(Integer.valueOf(21));
    if ((cmainStar != null) && (ymainStar != null)) {
      HashMap sms2 = getJiaHuiStars();
      Star left2 = (Star)sms2.get(Integer.valueOf(21));
      if (left2 != null) return true;
      left2 = (Star)sms2.get(Integer.valueOf(20));
      if (left2 != null) return true;
    }
    return false;
  }

  /**
   * Fetches the gong by absolute index at call time. The map holds only stars of level 0, 1 or 3,
   * keyed by code.
   */
  public HashMap<Integer, Star> getMainStarMaps(int index) {
    HashMap ms = new HashMap();
    GongData gong = this.mMingPan.getGong(index);
    List<Star> mstars = getTHMStarList(gong);
    for (Star star : mstars) {
      ms.put(Integer.valueOf(star.getCode()), star);
    }
    return ms;
  }

  /**
   * Recomputes the two trine indexes from getMingGongIndex() at call time and keeps only stars of
   * level 0, 1 or 3. The -4 trine's stars are put last, so they win on a shared code.
   */
  public HashMap<Integer, Star> getJiaHuiStars()
  {
    int mingGongIndex = this.mMingPan.getMingGongIndex();
    int rightGongIndex = BaseMingPanAdapter.normalizeGong(mingGongIndex + 4);
    int leftGongIndex = BaseMingPanAdapter.normalizeGong(mingGongIndex - 4);
    GongData rightGong = this.mMingPan.getGong(rightGongIndex);
    GongData leftGong = this.mMingPan.getGong(leftGongIndex);
    HashMap ms = new HashMap();
    List<Star> mStars = getTHMStarList(rightGong);
    mStars.addAll(getTHMStarList(leftGong));
    for (Star star : mStars) {
      ms.put(Integer.valueOf(star.getCode()), star);
    }
    return ms;
  }

  /**
   * Needs code 9 in the base gong. Then codes 22, 23, 24 and 25 must all be present across the
   * base, opposite and trine gongs.
   */
  public boolean getJuFengSiSaGe() {
    Star mainStar = this.mingGongMainStars.get(Integer.valueOf(9));
    if (mainStar == null) return false;

    Star zmainStar = this.sfszhengStars.get(Integer.valueOf(22));
    Star qmainStar = this.sfszhengStars.get(Integer.valueOf(23));
    Star lmainStar = this.sfszhengStars.get(Integer.valueOf(24));
    Star ymainStar = this.sfszhengStars.get(Integer.valueOf(25));
    if ((zmainStar != null) && (qmainStar != null) && (lmainStar != null) && (ymainStar != null)) {
      return true;
    }
    // Repeats the check with all four codes inside the base gong alone.
    zmainStar = this.mingGongMainStars.get(Integer.valueOf(22));
    qmainStar = this.mingGongMainStars.get(Integer.valueOf(23));
    lmainStar = this.mingGongMainStars.get(Integer.valueOf(24));
    ymainStar = this.mingGongMainStars.get(Integer.valueOf(25));
    return (zmainStar != null) && (qmainStar != null) && (lmainStar != null) && (ymainStar != null);
  }

  /**
   * Needs codes 9 and 1 together in the base gong, and a mingGongDiZhi of 9.
   */
  public boolean getJuJiHuaYouGe()
  {
    Star jumain = this.mingGongMainStars.get(Integer.valueOf(9));
    Star tmain = this.mingGongMainStars.get(Integer.valueOf(1));
    if ((jumain != null) && (tmain != null)) {
      if (this.mingGongDiZhi != 9) return false;
    }
    else {
      return false;
    }
    // At least one base star of level 0, 1 or 3 must link to code 31.
    List<Star> thmstars = getTHMStarList(this.mingGongData);
    for (Star star : thmstars) {
      Star linkStar = star.getLinkedStar();
      if ((linkStar != null) && (linkStar.getCode() == 31)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Code 7 must be among gong 4's stars of level 0, 1 or 3 before anything else is checked.
   */
  public boolean getRiYueFanBeiGe() {
    HashMap<Integer, Star> sjstars = getMainStarMaps(4);
    Star qmain = sjstars.get(Integer.valueOf(7));
    if (qmain == null) return false;
    Star tmain2 = this.mingGongMainStars.get(Integer.valueOf(2));
    // Code 2 in the base gong with mingGongDiZhi 10 passes. Otherwise code 2 must be in gong 10,
    // fetched again, with mingGongDiZhi 4.
    if ((tmain2 != null) && (this.mingGongDiZhi == 10)) {
      return true;
    }

    sjstars = getMainStarMaps(10);
    tmain2 = sjstars.get(Integer.valueOf(2));
    return (tmain2 != null) && (this.mingGongDiZhi == 4);
  }

  /**
   * Needs codes 11 and 15 in the base gong and a mingGongDiZhi of 5, 11, 2 or 8.
   */
  public boolean getLiangMaPiaoDangGe() {
    Star wmain = this.mingGongMainStars.get(Integer.valueOf(11));
    Star tmain = this.mingGongMainStars.get(Integer.valueOf(15));
    if ((wmain != null) && (tmain != null)) {
      if ((this.mingGongDiZhi == 5) || (this.mingGongDiZhi == 11) || (this.mingGongDiZhi == 2) || (this.mingGongDiZhi == 8))
      {
        return true;
      }
    }
    else return false;
    return false;
  }

  /**
   * Needs codes 5 and 12 in the base gong and a mingGongDiZhi of 1 or 7.
   */
  public boolean getZhenSaTongGongGe() {
    Star tmain = this.mingGongMainStars.get(Integer.valueOf(5));
    Star sha = this.mingGongMainStars.get(Integer.valueOf(12));
    if ((tmain != null) && (sha != null)) {
      if ((this.mingGongDiZhi == 1) || (this.mingGongDiZhi == 7)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Needs codes 5, 10 and 22 together in the base gong and a mingGongDiZhi of 6 or 0.
   */
  public boolean getXingChouYinGe() {
    Star qmain = this.mingGongMainStars.get(Integer.valueOf(5));
    Star jmain = this.mingGongMainStars.get(Integer.valueOf(10));
    Star wmain = this.mingGongMainStars.get(Integer.valueOf(22));
    if ((qmain != null) && (jmain != null) && (wmain != null)) {
      if ((this.mingGongDiZhi == 6) || (this.mingGongDiZhi == 0)) {
        return true;
      }
    }
    return false;
  }

  /**
   * A mingGongDiZhi of 8 returns true without looking at any star.
   */
  public boolean getJuRiTongGongGe() {
    if (this.mingGongDiZhi == 8) {
      return true;
    }
    GongData qiangongdata = this.mMingPan.getGong(2);
    HashMap qms = new HashMap();
    // Gong 2 is read at call time and filtered by MingPanAnalysisFragment.filterMainStars rather
    // than by level. Codes 9 and 2 must both survive that filter.
    List<Star> stars = MingPanAnalysisFragment.filterMainStars(qiangongdata.getStars());
    for (Star star : stars) {
      qms.put(Integer.valueOf(star.getCode()), star);
    }
    Star qj = (Star)qms.get(Integer.valueOf(9));
    Star qtm = (Star)qms.get(Integer.valueOf(2));
    return (qj != null) && (qtm != null);
  }

  /**
   * Needs codes 17 and 16 in the base gong before the codes 18 and 19 are looked at.
   */
  public boolean getFuGongWenXingGe()
  {
    Star cmainStar = this.mingGongMainStars.get(Integer.valueOf(17));
    Star ymainStar = this.mingGongMainStars.get(Integer.valueOf(16));
    if ((cmainStar != null) && (ymainStar != null)) {
      boolean mLeftRightFushi = false;
      Star star = this.leftGongMainStars.get(Integer.valueOf(18));
      Star star2 = this.rightGongMainStars.get(Integer.valueOf(19));
      if ((star != null) && (star2 != null)) {
        mLeftRightFushi = true;
      } else {
        star = this.rightGongMainStars.get(Integer.valueOf(18));
        star2 = this.leftGongMainStars.get(Integer.valueOf(19));
        if ((star != null) && (star2 != null)) {
          mLeftRightFushi = true;
        }
      }
      star = this.sfszhengStars.get(Integer.valueOf(18));
      star2 = this.sfszhengStars.get(Integer.valueOf(19));
      // Codes 18 and 19 pass when both are among the base, opposite and trine gongs, or when they
      // are split across the two neighbours.
      return ((star != null) && (star2 != null)) || (mLeftRightFushi);
    }
    return false;
  }

  /**
   * Every branch needs code 0 in the base gong.
   */
  public boolean getJunChenQingHuiGe()
  {
    Star qiansta = this.mingGongMainStars.get(Integer.valueOf(0));
    Star qianYou = this.sfszhengStars.get(Integer.valueOf(18));
    Star hoLuo = this.sfszhengStars.get(Integer.valueOf(19));
    Star qianLuo = this.leftGongMainStars.get(Integer.valueOf(19));
    Star hoYou = this.rightGongMainStars.get(Integer.valueOf(18));
    Star qianZuo = this.leftGongMainStars.get(Integer.valueOf(18));
    Star hoYou2 = this.rightGongMainStars.get(Integer.valueOf(19));
    // Unlike the neighbour pairs, the sanfang clause needs only one of codes 18 and 19, not both.
    return ((qiansta != null) && ((qianYou != null) || (hoLuo != null))) || ((qiansta != null) && (qianLuo != null) && (hoYou != null)) || ((qiansta != null) && (qianZuo != null) && (hoYou2 != null));
  }

  /**
   * Needs code 14 among the four gongs. Then any star in the list, duplicates included, whose
   * linked star has code 28 makes it true.
   */
  public boolean getShangLvChangHan()
  {
    Star qisha = this.sfszhengStars.get(Integer.valueOf(14));
    if (qisha == null) return false;
    for (Star star : this.sfszMainStars) {
      Star linkStar = star.getLinkedStar();
      if ((linkStar != null) && (linkStar.getCode() == 28)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Needs code 2 in the base gong and a mingGongDiZhi of 3.
   */
  public boolean getRiZhaoLeiMenGe() {
    Star jumain = this.mingGongMainStars.get(Integer.valueOf(2));
    if ((jumain != null) && (this.mingGongDiZhi == 3)) return true;
    return false;
  }

  /**
   * Code 17 or code 16 in the base gong is enough to start.
   */
  public boolean getWenXingYuJiaGe() {
    Star wq = this.mingGongMainStars.get(Integer.valueOf(17));
    Star zu = this.mingGongMainStars.get(Integer.valueOf(16));
    if ((wq != null) || (zu != null)) {
      // Six pairs are tried, codes 26/27, 24/25 and 22/23, each split across the two neighbours in
      // both directions. The first pair found returns true.
      Star jl = this.leftGongMainStars.get(Integer.valueOf(26));
      Star jr = this.rightGongMainStars.get(Integer.valueOf(27));
      if ((jl != null) && (jr != null)) {
        return true;
      }
      jl = this.rightGongMainStars.get(Integer.valueOf(26));
      jr = this.leftGongMainStars.get(Integer.valueOf(27));
      if ((jl != null) && (jr != null)) {
        return true;
      }
      jl = this.leftGongMainStars.get(Integer.valueOf(24));
      jr = this.rightGongMainStars.get(Integer.valueOf(25));
      if ((jl != null) && (jr != null)) {
        return true;
      }
      jl = this.rightGongMainStars.get(Integer.valueOf(24));
      jr = this.leftGongMainStars.get(Integer.valueOf(25));
      if ((jl != null) && (jr != null)) {
        return true;
      }
      jl = this.leftGongMainStars.get(Integer.valueOf(22));
      jr = this.rightGongMainStars.get(Integer.valueOf(23));
      if ((jl != null) && (jr != null)) {
        return true;
      }
      jl = this.rightGongMainStars.get(Integer.valueOf(22));
      jr = this.leftGongMainStars.get(Integer.valueOf(23));
      if ((jl != null) && (jr != null))
        return true;
    }
    return false;
  }

  /**
   * True when the base gong has no star of level 0 or 1. Example: a gong holding only level 3
   * stars counts as empty here.
   */
  public boolean getMingWuZhenZhuoGe() {
    List mincangStars = this.mingGongData.getStars();
    List zhMins = getMainStarList(mincangStars);
    return zhMins.size() == 0;
  }

  /**
   * Needs mingGongDiZhi 7 and no base star of level 0, 1 or 3.
   */
  public boolean getMingZhuChuHaiGe() {
    if (this.mingGongDiZhi != 7) return false;
    List coreStars = getTHMStarList(this.mingGongData);
    if (coreStars.size() != 0) return false;
    // Needs code 2 in fixed gong 3 and in fixed gong 11. The outer loop stops after the first code
    // 2 star it finds in gong 3.
    GongData yin = this.mMingPan.getGong(3);
    GongData jiao = this.mMingPan.getGong(11);
    List<Star> mainStars = yin.getStars();
    for (Star star : mainStars) {
      if (star.getCode() != 2) continue;
      mainStars = jiao.getStars();
      for (Star star2 : mainStars) {
        if (star2.getCode() == 2)
          return true;
      }
      break;
    }
    return false;
  }

  /**
   * Code 27 or code 26 alone in the base gong is enough.
   */
  public boolean getMingLiFengKongGe() {
    Star an = this.mingGongMainStars.get(Integer.valueOf(27));
    Star one = this.mingGongMainStars.get(Integer.valueOf(26));
    return (an != null) || (one != null);
  }

  /**
   * Needs codes 8 and 23 in the base gong and a mingGongDiZhi of 2.
   */
  public boolean getFengLiuCaiZhangGe()
  {
    Star lumain = this.mingGongMainStars.get(Integer.valueOf(8));
    Star qumain = this.mingGongMainStars.get(Integer.valueOf(23));
    return (lumain != null) && (qumain != null) && (this.mingGongDiZhi == 2);
  }

  /**
   * Code 8 in the base gong with mingGongDiZhi 0 is enough.
   */
  public boolean getFanShuiTaoHuaGe()
  {
    Star lumain = this.mingGongMainStars.get(Integer.valueOf(8));
    if ((lumain != null) && (this.mingGongDiZhi == 0)) {
      return true;
    }

    // Otherwise codes 5, 23 and 8 must all be in the base gong with mingGongDiZhi 11.
    Star qumain = this.mingGongMainStars.get(Integer.valueOf(5));
    Star lmain = this.mingGongMainStars.get(Integer.valueOf(23));
    return (qumain != null) && (lmain != null) && (lumain != null) && (this.mingGongDiZhi == 11);
  }

  /**
   * Needs code 5 in the base gong first.
   */
  public boolean getLianZhenWenWu()
  {
    Star lmain = this.mingGongMainStars.get(Integer.valueOf(5));
    if (lmain == null) {
      return false;
    }

    // Reads the +4 trine again at call time. The first code 3 star there, of any level, decides:
    // then code 17 or 16 among the four gongs is required.
    int idx = BaseMingPanAdapter.normalizeGong(this.mMingPan.getMingGongIndex() + 4);
    GongData gd = this.mMingPan.getGong(idx);
    List<Star> gstars = gd.getStars();
    for (Star star : gstars) {
      if (star.getCode() == 3) {
        Star wenqu = this.sfszhengStars.get(Integer.valueOf(17));
        Star zhuoyou = this.sfszhengStars.get(Integer.valueOf(16));
        return (wenqu != null) || (zhuoyou != null);
      }
    }
    return false;
  }

  /**
   * Codes 2 and 7 must first both be present among the base, opposite and trine gongs.
   */
  public boolean getRiYueBingMing()
  {
    Star rimain = this.sfszhengStars.get(Integer.valueOf(2));
    Star yuemain = this.sfszhengStars.get(Integer.valueOf(7));
    if ((rimain == null) || (yuemain == null)) return false;
    GongData firstGong = this.mMingPan.getGong(5);
    GongData secondGong = this.mMingPan.getGong(9);
    GongData thirdGong = this.mMingPan.getGong(4);
    GongData fourGong = this.mMingPan.getGong(10);

    List<Star> firstGongStars = firstGong.getStars();
    List<Star> secondGongStars = secondGong.getStars();
    List<Star> thirdGongStars = thirdGong.getStars();
    List<Star> fourGongStars = fourGong.getStars();
    HashMap firstStars = new HashMap();
    HashMap secondStars = new HashMap();
    HashMap thirdStars = new HashMap();
    HashMap fourStars = new HashMap();
    for (Star star : firstGongStars) {
      firstStars.put(Integer.valueOf(star.getCode()), star);
    }
    for (Star star : secondGongStars) {
      secondStars.put(Integer.valueOf(star.getCode()), star);
    }
    for (Star star : thirdGongStars) {
      thirdStars.put(Integer.valueOf(star.getCode()), star);
    }
    for (Star star : fourGongStars) {
      fourStars.put(Integer.valueOf(star.getCode()), star);
    }
    Star firstR = (Star)firstStars.get(Integer.valueOf(2));
    Star secondY = (Star)secondStars.get(Integer.valueOf(7));
    Star thirdR = (Star)thirdStars.get(Integer.valueOf(2));
    Star fourY = (Star)fourStars.get(Integer.valueOf(7));
    // After that, only fixed gongs matter: code 2 in gong 5 with code 7 in gong 9, or code 2 in
    // gong 4 with code 7 in gong 10.
    return ((firstR != null) && (secondY != null)) || ((thirdR != null) && (fourY != null));
  }

  /**
   * Needs codes 0 and 8 together in the base gong and a mingGongDiZhi of 3 or 9.
   */
  public boolean getJiJuMaoYouGe()
  {
    Star jumain = this.mingGongMainStars.get(Integer.valueOf(0));
    Star jmain = this.mingGongMainStars.get(Integer.valueOf(8));
    if ((jumain == null) || (jmain == null)) {
      return false;
    }
    if ((this.mingGongDiZhi == 3) || 
      (this.mingGongDiZhi == 9)) {
      return true;
    }
    return false;
  }
  /**
   * Returns a new list each call, filled in ascending order, with each number at most once.
   */
  public List<Integer> getGeJuIndex(float engerther) {
    boolean yangShun = false;
    // The threshold is strict. Example: 50.0 leaves the flag false, so only numbers 51 to 71 can
    // appear; 50.1 allows all 72.
    if (engerther > 50.0F) {
      yangShun = true;
    }
    List geJuIndex = new ArrayList();
    // The test is called before the flag is checked, so every test still runs even when the flag
    // is false.
    if ((getJiXiangLiMingGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(0));
    }
    if ((getJunChenQingHuiGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(1));
    }
    if ((getZiFuTongGongGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(2));
    }
    if ((getZiFuChaoHanGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(3));
    }if ((getJuJiTongGongGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(4));
    }if ((getShanYinChaoGang()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(5));
    }if ((getJiYueTongLiangGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(6));
    }if ((getRiLiZhongTianGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(7));
    }if ((getRiZhaoLeiMenGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(8));
    }if ((getRiYueTongGongGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(9));
    }

    if ((getRiYueBingMing()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(10));
    }

    if ((getMingZhuChuHaiGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(11));
    }

    if ((getJuRiTongGongGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(12));
    }

    if ((getYangLiangChangLVge()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(13));
    }

    if ((getTanWuTongXing()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(14));
    }

    if ((getJiangXingDeDiGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(15));
    }
    if ((getCaiLvJieMaGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(16));
    }
    if ((getLianZhenWenWu()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(17));
    }
    if ((getCaiYinJieYinGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(18));
    }
    if ((getXiongXuChaoHanGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(19));
    }
    if ((getFuXiangChaoHanGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(20));
    }
    if ((getYueLangTianMenGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(21));
    }
    if ((getYueShengChangHaiGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(22));
    }
    if ((getSanHeHuoLingTanGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(23));
    }
    if ((getSanHeHuoTanGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(24));
    }
    if ((getSanHeLingTanGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(25));
    }
    if ((getShiZhongYinYu()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(26));
    }
    if ((getLvMaPeiYinGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(27));
    }
    if ((getlvMaJiaoChi()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(28));
    }

    if ((getShouXingRuiMiao()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(29));
    }

    if ((getQiShaGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(30));
    }

    if ((getYingXingRiMiaoGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(31));
    }
    if ((getWenGuiWenHua()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(32));
    }
    if ((getWenXingGongMingGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(33));
    }
    if ((getZiFuJieMing()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(34));
    }
    if ((getRiYejieMingGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(35));
    }
    if ((getZhuoRouJieMingGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(36));
    }

    if ((getChangQuJieMingGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(37));
    }
    if ((getZhuoYouTongGongGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(38));
    }
    if ((getFuGongWenXingGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(39));
    }
    if ((getShangLvChangHan()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(40));
    }
    if ((getSanQiJiaHui()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(41));
    }
    if ((getQuanLvQunFengGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(42));
    }
    if ((getKeQuanLvJieGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(43));
    }
    if ((getJiaDiDengKeGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(44));
    }
    if ((getKeMingHuiLv()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(45));
    }
    if ((getZuoGuiXiangGuiGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(46));
    }
    if ((getTianYiGongMingGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(47));
    }
    if ((getHuoYangJu()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(48));
    }
    if ((getLingTuoGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(49));
    }
    if ((getQingYangRiMaoGe()) && (yangShun)) {
      geJuIndex.add(Integer.valueOf(50));
    }

    // From 51 on, the tests are not gated by the threshold.
    if (getMaTouDaiJianGe()) {
      geJuIndex.add(Integer.valueOf(51));
    }
    if (getJiJuMaoYouGe()) {
      geJuIndex.add(Integer.valueOf(52));
    }
    if (getJuJiHuaYouGe()) {
      geJuIndex.add(Integer.valueOf(53));
    }
    if (getRiYueFanBeiGe()) {
      geJuIndex.add(Integer.valueOf(54));
    }

    if (getLiangMaPiaoDangGe()) {
      geJuIndex.add(Integer.valueOf(55));
    }
    if (getZhenSaTongGongGe()) {
      geJuIndex.add(Integer.valueOf(56));
    }
    if (getXingChouYinGe()) {
      geJuIndex.add(Integer.valueOf(57));
    }
    if (getJuFengSiSaGe()) {
      geJuIndex.add(Integer.valueOf(58));
    }
    if (getMingWuZhenZhuoGe()) {
      geJuIndex.add(Integer.valueOf(59));
    }
    if (getMingLiFengKongGe()) {
      geJuIndex.add(Integer.valueOf(60));
    }

    if (getKongJieJiaMingGe()) {
      geJuIndex.add(Integer.valueOf(61));
    }

    if (getWenXingYuJiaGe()) {
      geJuIndex.add(Integer.valueOf(62));
    }

    if (getYangTuoJiaJiGe()) {
      geJuIndex.add(Integer.valueOf(63));
    }
    if (getYangTuoJiaMingGe()) {
      geJuIndex.add(Integer.valueOf(64));
    }

    if (getHuoLingJiaMingGe()) {
      geJuIndex.add(Integer.valueOf(65));
    }

    if (getXingJiJiaYinGe()) {
      geJuIndex.add(Integer.valueOf(66));
    }

    if (getMaluoKongWangGe()) {
      geJuIndex.add(Integer.valueOf(67));
    }

    if (getLianChongGaiGe()) {
      geJuIndex.add(Integer.valueOf(68));
    }
    // Number 69 uses getLvFengChongPoGe, which is declared after this method.
    if (getLvFengChongPoGe()) {
      geJuIndex.add(Integer.valueOf(69));
    }
    if (getFanShuiTaoHuaGe()) {
      geJuIndex.add(Integer.valueOf(70));
    }
    if (getFengLiuCaiZhangGe()) {
      geJuIndex.add(Integer.valueOf(71));
    }

    // debug-only pass over the found indexes; the results are not used
    if (L.debug)
    {
      for (int i = 0; i < geJuIndex.size(); i++) {
        Objects.toString(geJuIndex.get(i));
      }

    }

    return geJuIndex;
  }

  /**
   * Code 14 or code 28 in the base gong is enough to start. Then codes 27 and 26 must both be
   * present among the base, opposite and trine gongs.
   */
  public boolean getLvFengChongPoGe()
  {
    Star wushaStar = this.mingGongMainStars.get(Integer.valueOf(14));
    Star wutanStar = this.mingGongMainStars.get(Integer.valueOf(28));

    if ((wushaStar == null) && (wutanStar == null)) {
      return false;
    }

    Star kongStar = this.sfszhengStars.get(Integer.valueOf(27));
    Star jiStar = this.sfszhengStars.get(Integer.valueOf(26));

    return (kongStar != null) && (jiStar != null);
  }
}
