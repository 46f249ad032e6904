/*
 * Contract for running a SELECT and returning each row as a column-to-value map.
 */
package app.sqlite;

import java.util.List;
import java.util.Map;

public interface RawQuery {
    public List<Map<String, Object>> rawQuery(String raw);
}
