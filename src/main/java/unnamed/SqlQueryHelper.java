package unnamed;

/**
 * Small shared helpers for building query and log strings.
 */
public final class SqlQueryHelper {

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Appends the four parts in order, e.g. the value, "%' OR ", the next column and " LIKE '%".
     */
    public static void appendCondition(StringBuilder sb, String value, String separator, String column, String operator) {
        sb.append(value).append(separator).append(column).append(operator);
    }
}
