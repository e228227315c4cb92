/*
 * Marker type for runnable sync jobs; it adds nothing to Runnable.
 */
package cn.mirato.algorithm.sync;

public interface SyncTask extends Runnable{

}
