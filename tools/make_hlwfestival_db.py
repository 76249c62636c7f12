#!/usr/bin/env python3
"""Builds src/main/assets/db_hlwfestival_data.db, the plain almanac tables that
com.velviria.alg.huangli.db.AssetsDatabaseManager copies and reads.
huangli_cn / huangli_tr: rows "00".."11" are the yi, ji, lite yi and lite ji of each 建除
officer (建 除 满 平 定 执 破 危 成 收 开 闭); row "12" names the gods in the order of
HuangLiFactory.jiShen (b) and xiongSha (c). festival_<region>: see FeastDbBean for the columns.
Words are those of res/values/arrays_almanac.xml almanac_yiji_list. Run: python3 tools/make_hlwfestival_db.py"""
import os, sqlite3

OFFICERS = [
    ("旅游出行 调职上任 会友 祈福 求嗣 纳财 上梁 竖柱上梁 入学", "动土 破土 取粮出货 结婚 商定亲事 安葬 掘井 开渠"),
    ("祭祀 祈福 策划提案 沐浴 扫舍 求医治病 除服 成服 理发 裁衣 拆卸", "结婚 调职上任 旅游出行 搬家 开市 入宅 合婚订婚"),
    ("祈福 祭祀 结婚 合婚订婚 商定亲事 开市 交易 签订合同 纳财 取粮出货 裁衣 塑绘 开光", "求医治病 栽种 安葬 入殓 移柩 调职上任 动土"),
    ("祭祀 平治道涂 修墙 基层视察 修厕 作灶 斋醮 任职表彰", "结婚 开市 安葬 栽种 开渠 掘井 旅游出行"),
    ("祭祀 祈福 结婚 合婚订婚 商定亲事 修饰垣墙 修造 盖屋 起基 定磉 入学 纳畜 进人口 修理仓库 买房 安门", "旅游出行 求医治病 搬家 栽种 伐木"),
    ("祈福 祭祀 求嗣 除虫 畋猎 取渔 结网 签订合同 修造 栽种 纳畜 酝酿", "开市 交易 搬家 旅游出行 入宅 取粮出货 纳财"),
    ("求医治病 破屋坏垣 筑堤 余事勿取", "诸事不宜"),
    ("祭祀 祈福 安床 契约买卖 纳畜 签订合同 交易 伐木 鼓铸", "旅游出行 结婚 搬家 入宅 安葬 开渠"),
    ("结婚 合婚订婚 商定亲事 开市 交易 签订合同 入学 入宅 搬家 安床 旅游出行 调职上任 修造 动土 上梁 竖柱上梁 开光 任职表彰 出火 鼓铸 掘井",
     "破土 安葬 启攒"),
    ("祈福 求嗣 纳财 纳畜 取粮出货 修理仓库 除虫 畋猎 栽种 沐浴 结网 酝酿", "旅游出行 安葬 破土 启攒 移柩 求医治病 开光"),
    ("祭祀 祈福 入学 调职上任 修造 动土 开市 安床 交易 旅游出行 竖柱上梁 上梁 搬家 入宅 开渠 掘井 作灶 纳财 进人口 求医治病 修饰垣墙",
     "安葬 破土 启攒 入殓 伐木 畋猎"),
    ("祭祀 祈福 基层视察 修墙 修厕 安葬 入殓 移柩 成服 除服 立碑 谢土 破土 启攒", "开市 旅游出行 求医治病 结婚 调职上任 开渠 动土"),
]
JI_SHEN = "天德 月德 天德合 月德合 天赦 月空 母仓 四相 时德 天医 驿马 天马 月恩 生气 三合 六合 天恩"
XIONG_SHA = "月破 劫煞 灾煞 月煞 月刑 月厌 天罡 河魁 四废 死气 岁破 四离 四绝 月害"
# id, month, day, category (0 holiday 1 solar 2 lunar 3 western 4 Buddhist), weekday, kind, term, name
FESTIVALS = [
    (1, 1, 1, 0, 0, 0, 0, "元旦"), (2, 2, 14, 3, 0, 0, 0, "情人节"), (3, 3, 8, 1, 0, 0, 0, "妇女节"),
    (4, 3, 12, 1, 0, 0, 0, "植树节"), (5, 5, 1, 0, 0, 0, 0, "劳动节"), (6, 5, 4, 1, 0, 0, 0, "青年节"),
    (7, 6, 1, 1, 0, 0, 0, "儿童节"), (8, 10, 1, 0, 0, 0, 0, "国庆节"), (9, 10, 31, 3, 0, 0, 0, "万圣节"),
    (10, 12, 25, 3, 0, 0, 0, "圣诞节"),
    (20, 1, 1, 0, 0, 1, 0, "春节"), (21, 1, 15, 2, 0, 1, 0, "元宵节"), (22, 5, 5, 0, 0, 1, 0, "端午节"),
    (23, 7, 7, 2, 0, 1, 0, "七夕"), (24, 7, 15, 2, 0, 1, 0, "中元节"), (25, 8, 15, 0, 0, 1, 0, "中秋节"),
    (26, 9, 9, 2, 0, 1, 0, "重阳节"), (27, 12, 8, 2, 0, 1, 0, "腊八节"), (28, 12, 23, 2, 0, 1, 0, "小年"),
    (29, 12, 0, 0, 0, 1, 0, "除夕"), (30, 2, 19, 4, 0, 1, 0, "观音诞"), (31, 4, 8, 4, 0, 1, 0, "佛诞"),
    (40, 5, 2, 3, 1, 2, 0, "母亲节"), (41, 6, 3, 3, 1, 2, 0, "父亲节"), (42, 11, 4, 3, 5, 2, 0, "感恩节"),
    (50, 0, 0, 0, 0, 3, 6, "清明节"), (51, 0, 0, 2, 0, 3, 23, "冬至节"),
]
TRAD = dict(zip(
    "订渔厕启钻会结殓开仓动斋谢猎种纳墙盖网酝酿经络发坏竖学灶门装财扫涂医进桥补余诸绘时驿马气厌废岁离绝灾节妇树劳动儿国万圣阳腊观亲恩团游调职粮货签约买卖视层划饰铸虫攒库筑",
    "訂漁廁啟鑽會結殮開倉動齋謝獵種納牆蓋網醞釀經絡髮壞豎學竈門裝財掃塗醫進橋補餘諸繪時驛馬氣厭廢歲離絕災節婦樹勞動兒國萬聖陽臘觀親恩團遊調職糧貨簽約買賣視層劃飾鑄蟲攢庫築"))

def trad(s):
    return "".join(TRAD.get(ch, ch) for ch in s)

def items(words, n=None):
    w = words.split()
    return "#".join(w if n is None else w[:n])

def main():
    path = os.path.join(os.path.dirname(__file__), "..", "src", "main", "assets", "db_hlwfestival_data.db")
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    for table, conv in (("huangli_cn", str), ("huangli_tr", trad)):
        db.execute("create table %s (k text, b text, c text, d text, e text, f text, g text)" % table)
        for i, (yi, ji) in enumerate(OFFICERS):
            db.execute("insert into %s values (?,?,?,?,?,?,?)" % table,
                       ("%02d" % i, conv(items(yi)), conv(items(ji)), conv(items(yi, 4)), conv(items(ji, 4)), "", ""))
        db.execute("insert into %s values (?,?,?,?,?,?,?)" % table,
                   ("12", conv(items(JI_SHEN)), conv(items(XIONG_SHA)), "", "", "", ""))
    for region in ("cn", "hk", "tw", "mlxy", "xjp", "ydnxy"):
        db.execute("create table festival_%s (a int, b int, c int, d int, e int, f int, g int, h int, cn text, tr text)" % region)
        for (a, b, c, d, e, f, g, name) in FESTIVALS:
            db.execute("insert into festival_%s values (?,?,?,?,?,?,?,?,?,?)" % region, (a, b, c, d, e, f, g, 0, name, trad(name)))
    db.commit()
    db.execute("vacuum")
    db.close()

if __name__ == "__main__":
    main()
