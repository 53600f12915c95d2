/*
 * Merges a server-supplied list of Section entries with the user's locally saved list, honoring
 * sections the user deleted. It can also write the current grid data back to a file. initCityData
 * parses three JSON lists: server, local, and a deleted list read from a file. It updates local
 * entries in place from server entries with the same ID, and appends new server entries whose
 * choice is 1 unless a deleted entry has the same type. Finally it keeps only local entries whose
 * title still appears on the server. writeFileToLocale saves Value's grid data in the same app
 * data directory that initCityData reads the deleted list from.
 */
package com.dornedex.traffic.utils;

import android.text.TextUtils;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Section;
import com.dj.zigonglanternfestival.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MoveModule {
    private static final String TAG = MoveModule.class.getSimpleName();

    /**
     * Returns null when netJson is empty, the parsed server list unchanged when localJson is
     * empty, and otherwise the merged and title-filtered list.
     */
    public List<Section> initCityData(String netJson, String localJson, String deltxt) {
        List<Section> localNewList = null;
        if (TextUtils.isEmpty(netJson)) {
            localNewList = null;
        } else {
            Gson gson = new Gson();
            localNewList = new ArrayList<Section>();
            L.i(TAG, "-->>>localJson:" + localJson);
            if (TextUtils.isEmpty(localJson)) {
                localNewList = gson.fromJson(netJson, new TypeToken<List<Section>>() {
                }.getType());
            } else {
                // The deleted list is read from disk only when a local list exists to merge with.
                String delJson = Util.readFile(Util.appDataFilePath, deltxt);
                L.i(TAG, "-->>>delJson:" + delJson);
                List<Section> serverData = gson.fromJson(netJson, new TypeToken<List<Section>>() {
                }.getType());
                List<Section> localData = gson.fromJson(localJson, new TypeToken<List<Section>>() {
                }.getType());
                List<Section> delData = gson.fromJson(delJson, new TypeToken<List<Section>>() {
                }.getType());
                // The sizes are fixed before merging, so the inner loops search only the original
                // local entries and never match a server section against one appended earlier in
                // the same loop.
                int serverL = serverData.size();
                int localL = localData.size();
                if (delData == null || delData.size() == 0) {
                    L.i(TAG, "-->>>delData null!");
                    for (int k = 0; k < serverL; k++) {
                        boolean ser = false;
                        for (int h = 0; h < localL; h++) {
                            if (serverData.get(k).getID() == localData.get(h).getID()) {
                                Section section = serverData.get(k);
                                localData.set(h, section);
                                ser = true;
                                L.i(TAG, "-->>>section:" + section.getTitle() + ",localData size:" + localData.size());
                                break;
                            }
                        }
                        if (!ser) {
                            // Without a local match, only sections with choice 1 are added; any
                            // other server section is ignored.
                            if (serverData.get(k).getChoice() == 1) {
                                Section section2 = serverData.get(k);
                                // Inserting at the original local size places each new section
                                // after the original entries but before ones appended earlier. For
                                // example, local [A,B] with new X then Y becomes [A,B,X] and then
                                // [A,B,Y,X], so new sections end up in reverse server order.
                                localData.add(localL, section2);
                                L.i(TAG, "-->>>section2:" + section2.getTitle() + ",localData size:" + localData.size());
                            }
                        }
                    }
                } else {
                    L.i(TAG, "-->>>delData not null");
                    boolean has;
                    int delL = delData.size();
                    for (int k = 0; k < serverL; k++) {
                        boolean ser = false;
                        for (int h = 0; h < localL; h++) {
                            if (serverData.get(k).getID() == localData.get(h).getID()) {
                                Section section3 = serverData.get(k);
                                localData.set(h, section3);
                                L.i(TAG, "-->>>section3:" + section3.getTitle());
                                ser = true;
                                break;
                            }
                        }
                        if (!ser) {
                            has = false;
                            for (int m = 0; m < delL; m++) {
                                // A new section is blocked when any deleted entry has the same
                                // type. Because of the choice check, sections whose choice is not
                                // 1 never count as blocked, but the check below skips them anyway.
                                if (serverData.get(k).getType() == delData.get(m).getType() && serverData.get(k).getChoice() == 1) {
                                    has = true;
                                    break;
                                }
                            }
                            if (!has) {
                                if (serverData.get(k).getChoice() == 1) {
                                    Section section4 = serverData.get(k);
                                    localData.add(localL, section4);
                                    L.i(TAG, "-->>>section4:" + section4.getTitle());
                                }
                            }
                        }
                    }
                }
                // The size is re-read so the filter below also covers the sections appended above.
                localL = localData.size();
                // Keeps a local entry when its title equals any server title, preserving local
                // order. Entries whose titles the server no longer sends are dropped.
                for (int i = 0; i < localL; i++) {
                    for (int j = 0; j < serverL; j++) {
                        if (TextUtils.equals(localData.get(i).getTitle(), serverData.get(j).getTitle())) {
                            Section section5 = localData.get(i);
                            localNewList.add(section5);
                            L.i(TAG, "-->>>section5:" + section5.getTitle() + ",localNewList size:" + localNewList.size());
                            break;
                        }
                    }
                }
            }
        }
        return localNewList;
    }

    /**
     * The file goes into Util.appDataFilePath, the same directory initCityData reads the deleted
     * list from.
     */
    public void writeFileToLocale(String fileName) {
        Util.writeFile(Value.toJsonStringFromGridData(), Util.appDataFilePath, fileName);
    }

}
