/*
 * Lists, inserts, deletes one, or clears all saved HistoryEntity records.
 */
package app.history;

import java.util.List;

public interface HistoryDao {
    List<HistoryEntity> getAll();

    void insert(HistoryEntity history);

    void delete(HistoryEntity history);

    void deleteAll();
}
