package unnamed;

/**
 * Small shared helper for building query strings.
 */
public final class SqlQueryHelper {

    /**
     * Appends the four parts in order, e.g. the value, "%' OR ", the next column and " LIKE '%".
     */
    public static void appendCondition(StringBuilder sb, String value, String separator, String column, String operator) {
        sb.append(value).append(separator).append(column).append(operator);
    }
}
