/*
 * Selects whether a SpawnGroup spawns a worker or a boss.
 */
package garmeZo.OfficeWork.engine;

public enum SpawnType {
    WORKER,
    BOSS
}
