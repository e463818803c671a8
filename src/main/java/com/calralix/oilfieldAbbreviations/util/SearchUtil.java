/*
 * Ranks oilfield abbreviation entries against a search keyword. filterByKeyword copies the input
 * list and runs four match passes over that shared copy in order: exact abbreviation, exact full
 * name, abbreviation containing the keyword, then full name containing it, all ignoring case. Each
 * pass removes what it matched from the copy. An entry therefore appears at most once, in the
 * group of the first pass it satisfies. Entries that match no pass are dropped from the result.
 */
package com.calralix.oilfieldAbbreviations.util;

import com.calralix.oilfieldAbbreviations.model.OilfieldAbbreviation;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchUtil {
    private static final String ABBREVIATION = "abbreviation";
    private static final String FULLNAME = "fullname";

    public enum MatchType {EQUAL, CONTAIN}
    
    /**
     * With an empty keyword, the exact passes match only entries with an empty field, and the
     * first contain pass matches every non-null abbreviation. Nearly the whole list comes back,
     * with empty-abbreviation entries first.
     */
    public static List<OilfieldAbbreviation> filterByKeyword(List<OilfieldAbbreviation> oilfieldAbbreviations,
                                                             String keyword) {

        // This working copy absorbs the removals made by match, so the caller's list is left
        // unchanged.
        List<OilfieldAbbreviation> allOilfieldAbbreviations = new ArrayList<>();
        allOilfieldAbbreviations.addAll(oilfieldAbbreviations);

        List<OilfieldAbbreviation> mixedOilfieldAbbreviations = new ArrayList<>();
        // 精确匹配优先，匹配到的项会从候选列表中移除
        mixedOilfieldAbbreviations.addAll(SearchUtil.match(keyword, ABBREVIATION, MatchType.EQUAL, allOilfieldAbbreviations));
        mixedOilfieldAbbreviations.addAll(SearchUtil.match(keyword, FULLNAME, MatchType.EQUAL, allOilfieldAbbreviations));

        // 再对剩余项执行模糊查找
        mixedOilfieldAbbreviations.addAll(SearchUtil.match(keyword, ABBREVIATION, MatchType.CONTAIN, allOilfieldAbbreviations));
        mixedOilfieldAbbreviations.addAll(SearchUtil.match(keyword, FULLNAME, MatchType.CONTAIN, allOilfieldAbbreviations));

        return mixedOilfieldAbbreviations;
    }

    /**
     * An explicit Iterator lets matched entries be removed from the passed list during the loop.
     * Any fieldName other than ABBREVIATION reads the full name instead.
     */
    private static List<OilfieldAbbreviation> match(String keyword, String fieldName, MatchType matchType,
                                                    List<OilfieldAbbreviation> oilfieldAbbreviations) {

        List<OilfieldAbbreviation> matchedOilfieldAbbreviations = new ArrayList<>();

        Iterator<OilfieldAbbreviation> iterator = oilfieldAbbreviations.iterator();
        while (iterator.hasNext()) {
            OilfieldAbbreviation oilfieldAbbreviation = iterator.next();
            String fieldValue;
            if (ABBREVIATION.equals(fieldName)) {
                fieldValue = oilfieldAbbreviation.getAbbreviation();
            } else {
                fieldValue = oilfieldAbbreviation.getFullName();
            }

            if (matchType.equals(MatchType.EQUAL)) {
                if (StringUtils.equalsIgnoreCase(fieldValue, keyword)) {
                    matchedOilfieldAbbreviations.add(oilfieldAbbreviation);
                    // Removing the entry here is what stops later, looser passes from adding it a
                    // second time.
                    iterator.remove();
                }
            } else if (matchType.equals(MatchType.CONTAIN)) {
                if (StringUtils.containsIgnoreCase(fieldValue, keyword)) {
                    matchedOilfieldAbbreviations.add(oilfieldAbbreviation);
                    iterator.remove();
                }
            }
        }

        return matchedOilfieldAbbreviations;
    }

}
