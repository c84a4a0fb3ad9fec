/*
 * Reads work records from the work database; findRecord splits a WorkKey into spec id and
 * generation, checks the id with Require.requireNonNull, then runs FindRecordCallable through
 * RoomHelper.runQuery with flags true and false.
 */
package evdarix.milibrisreader;

public final class WorkSpecRepository {
    public final WorkDatabase database;
    public final LockPool lockPool;

    public WorkSpecRepository(WorkDatabase workDatabase) {
        this.database = workDatabase;
        this.lockPool = new LockPool(2);
    }

    public WorkRecord findRecord(WorkKey workKey) {
        String workSpecId = workKey.workSpecId;
        int generation = workKey.generation;
        Require.requireNonNull(workSpecId, "workSpecId");
        FindRecordCallable callable = new FindRecordCallable(generation, 0, workSpecId);
        return (WorkRecord) RoomHelper.runQuery(this.database, true, false, callable);
    }
}
