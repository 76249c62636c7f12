/*
 * Each nested class matches one object of the data, and the field names stand as its keys. Scores
 * and score lists are non-null types, while every text may be null.
 */
package com.velviria.fengshui.pass.module.bean

/**
 * Desc 每日运势 (the decrypted "data" of the bazi yunshi answer, as MeiriYunShiFragment reads it)
 */
class DayYunshiBean(val today: Today, val week: Week, val tao_hua: Place, val cai_shen: Place) {

    class Today(
        val score_today: Int, val score_wealth: Int, val score_career: Int, val score_emotion: Int,
        val commentary: String?, val emotion_commentary: String?,
        val color: String?, val color_content: String?, val num: String?, val num_content: String?,
        val cai_wei: String?, val tao_hua_wei: String?, val food: String?, val food_content: String?
    )

    /**
     * Four score lists side by side; nothing here makes them the same length.
     */
    class Week(
        val daily_scores: List<Int>, val career_scores: List<Int>,
        val emotion_scores: List<Int>, val wealth_scores: List<Int>
    )

    class Place(val today: Desc)

    class Desc(val dec: String?)
}
