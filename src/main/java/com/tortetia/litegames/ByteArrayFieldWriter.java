package com.tortetia.litegames;

import android.os.Parcel;

import com.huawei.appgallery.parcelable.ParcelFieldWriter;
import com.huawei.appgallery.parcelable.ParcelWriter;

import java.lang.reflect.Field;

/**
 * 支持byte格式的ParcelFieldWriter扩展<byte[]>
 *
 */
public class ByteArrayFieldWriter implements ParcelFieldWriter<byte[]> {

    /**
     * 支持byte格式的ParcelFieldWriter扩展
     */
    public ByteArrayFieldWriter() {
    }

    /**
     * ParcelFieldWriter写入序列化类处理
     * @param out         序列化类
     * @param field       序列化类的属性字段
     * @param flag        写入时标志量
     * @param messageType 待写入的字节数组
     * @param length      序列化Bean的长度
     * @param noOverload  值为空时是否写入空标记
     */
    @Override
    public void writeField(Parcel out, Field field, int flag, byte[] messageType, int length, boolean noOverload) {
        // A null array writes a zero-length header only when noOverload is set; otherwise the
        // field is left out entirely.
        if (messageType == null) {
            if (noOverload) {
                ParcelWriter.writeHeader(out, flag, 0);
            }
        } else {
            // The position returned here is handed to finishObjectHeader once the array is
            // written.
            int pos = ParcelWriter.beginObjectHeader(out, flag);
            out.writeByteArray(messageType);
            ParcelWriter.finishObjectHeader(out, pos);
        }
    }
}
