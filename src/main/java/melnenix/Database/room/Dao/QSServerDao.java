/*
 * Declares reads, inserts, updates and deletions of QSServer records; single lookups are keyed by
 * objectId and single deletions by id.
 */
package melnenix.Database.room.Dao;

import java.util.List;

import melnenix.Database.room.Entities.QSServer;

public interface QSServerDao {

    List<QSServer> getAllServers();

    QSServer getServer(int objectId);


    long insert(QSServer qsServer);

    int update(QSServer qsServer);

    int deleteQSServerWithId(long qsServerId);

    int deleteAllServers();

}
