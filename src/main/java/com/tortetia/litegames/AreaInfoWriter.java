/*
 * Writes a province, city and district tree to the private file "area_info", one text line per
 * entry, and then records the outcome in the area shared preferences. Each line joins an encoded
 * province id, city id and district id with the encoded name. A line with "00" in the district
 * slot is a city, and one with "0000" is a province. The completion flag is stored on every run
 * that gets past the empty check, but the update time is stored only after a full write.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.litegames.service.personal.prizeaddress.bean.CityInfo;
import com.huawei.litegames.service.personal.prizeaddress.bean.ProvinceInfo;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class AreaInfoWriter {
    public static void write(List<ProvinceInfo> provinceInfos) {
        // An empty or null list returns before the file or the preferences are touched, so the
        // previous flag stays as it was.
        if (CollectionUtils.isEmpty(provinceInfos)) {
            return;
        }

        BufferedWriter bw = null;
        FileOutputStream fos = null;
        boolean writeSuccess = false;
        try {
            // MODE_PRIVATE replaces any earlier file rather than appending to it.
            fos = ApplicationWrapper.getInstance().getContext().openFileOutput("area_info", Context.MODE_PRIVATE);
            bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
            for (int i = 0; i < provinceInfos.size(); i++) {
                // Ids are position-based with an offset of 11, so i = 0 gives the text "11" and i
                // = 3 gives "14"; the text stays two digits only up to i = 88.
                String pId = IconUtils.encode(String.valueOf(i + 11));
                writeProvince(provinceInfos, i, pId, bw);
                List<CityInfo> cityInfoList = provinceInfos.get(i).getCities();
                // A province without cities still gets its own line, written just above.
                if (CollectionUtils.isEmpty(cityInfoList)) {
                    continue;
                }
                for (int j = 0; j < cityInfoList.size(); j++) {
                    String cId = IconUtils.encode(String.valueOf(j + 11));
                    writeCities(cityInfoList, j, cId, pId, bw);
                    List<String> regionList = cityInfoList.get(j).getDistrict();
                    if (CollectionUtils.isEmpty(regionList)) {
                        continue;
                    }
                    for (int k = 0; k < regionList.size(); k++) {
                        writeDistricts(regionList, k, pId, cId, bw);
                    }
                }
            }
            bw.flush();
            // Set only after every line is written and flushed, so any exception leaves it false.
            writeSuccess = true;
        } catch (Exception ex) {
            AppLogger2.logWarning("AddressWriter", "write area info error");
        } finally {
            // The writer is closed before the underlying stream; closing the stream afterwards
            // also covers the case where the writer was never created.
            IoUtils2.closeQuietly(bw);
            IoUtils2.closeQuietly(fos);
        }

        BaseSharedPref sharedPref = AreaRepository.getInstance().getAreaStorage();
        // Stored whether the write worked or not, so a failed run clears an earlier true value.
        sharedPref.putBoolean("file_write_completed", writeSuccess);
        if (writeSuccess) {
            // 文件写入成功时才会缓存更新商的时间
            sharedPref.putLong("last_update_time", System.currentTimeMillis());
        }
    }

    private static void writeDistricts(List<String> regionList, int k, String pId, String cId, BufferedWriter bw)
            throws IOException {
        String qId = IconUtils.encode(String.valueOf(k + 11));
        String dId = IconUtils.encode(regionList.get(k));
        // District line: province id, city id, the district's own id from k + 11, then the encoded
        // district name.
        String districts = pId + cId + qId + dId;
        writeLine(bw, districts);
    }

    private static void writeCities(List<CityInfo> cityInfoList, int j, String cId, String pId, BufferedWriter bw)
            throws IOException {
        String cCode = IconUtils.encode(cityInfoList.get(j).getCity());
        // The "00" fills the district slot, which marks this as a city line.
        String cities = pId + cId + "00" + cCode;
        writeLine(bw, cities);
    }

    private static void writeLine(BufferedWriter bw, String districts) throws IOException {
        bw.write(districts);
        bw.newLine();
    }

    private static void writeProvince(List<ProvinceInfo> provinceInfos, int i, String pId, BufferedWriter bw)
            throws IOException {
        String zcode = IconUtils.encode(provinceInfos.get(i).getProvince());
        // The "0000" fills both the city and district slots, which marks this as a province line.
        String provinces = pId + "0000" + zcode;
        writeLine(bw, provinces);
    }
}
