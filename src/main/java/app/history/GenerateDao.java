/*
 * Lists, inserts, deletes one, or clears all saved ScanData records.
 */
package app.history;

import java.util.List;

public interface GenerateDao {
    List<ScanData> getAll();

    void insert(ScanData generate);

    void delete(ScanData generate);

    void deleteAll();
}
