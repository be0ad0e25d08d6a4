/*
 * Locates a ZIP end of central directory record at the tail of a SeekableSource and reads its
 * fields. findEndOfCentralDirectory first maps only the last 22 bytes, the record size with no
 * comment, and only if that fails maps up to 65535 more bytes to allow for an archive comment. A
 * hit is returned as a little-endian slice starting at the record together with its absolute
 * offset, and the getters read fields relative to that slice's position.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ZipEocdParser {

   static void checkLittleEndian(ByteBuffer buffer) {
      if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
         throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
      }
   }

   private static int findEocdOffset(ByteBuffer buffer) {
      checkLittleEndian(buffer);
      int capacity = buffer.capacity();
      if (capacity < 22) {
         return -1;
      } else {
         int maxCommentLength = Math.min(capacity - 22, 65535);

         // Scanning from the shortest comment upward finds the record nearest the end first; for
         // example, capacity 30 gives maxCommentLength 8 and offsets 8 down to 0.
         for(int commentLength = 0; commentLength <= maxCommentLength; ++commentLength) {
            int offset = capacity - 22 - commentLength;
            // 101010256 is the end of central directory signature; the comment length field is at +20
            if (buffer.getInt(offset) == 101010256 && readUnsignedShortAt(buffer, offset + 20) == commentLength) {
               return offset;
            }
         }

         return -1;
      }
   }

   public static ImmutableTuple<ByteBuffer, Long> findEndOfCentralDirectory(SeekableSource source) throws IOException {
      if (source.size() < 22L) {
         return null;
      } else {
         ImmutableTuple<ByteBuffer, Long> result = findEocdWithComment(source, 0);
         if (result == null) {
            result = findEocdWithComment(source, '\uffff');
         }

         return result;
      }
   }

   private static ImmutableTuple<ByteBuffer, Long> findEocdWithComment(SeekableSource source, int maxCommentSize) throws IOException {
      if (maxCommentSize >= 0 && maxCommentSize <= '\uffff') {
         long fileSize = source.size();
         if (fileSize < 22L) {
            return null;
         } else {
            // For a 100-byte file and maxCommentSize 65535, readSize is 22 + min(65535, 78) = 100
            // and readOffset is 0, so the whole file is mapped.
            int readSize = 22 + (int)Math.min((long)maxCommentSize, fileSize - 22L);
            long readOffset = fileSize - (long)readSize;
            ByteBuffer buffer = source.mapBuffer(readOffset, readSize);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            int eocdOffset = findEocdOffset(buffer);
            if (eocdOffset == -1) {
               return null;
            } else {
               ((Buffer) buffer).position(eocdOffset);
               // The position set just before makes the slice begin at the record; slice does not
               // keep the little-endian order, so it is set again.
               ByteBuffer eocd = buffer.slice();
               eocd.order(ByteOrder.LITTLE_ENDIAN);
               // The second value is the record's offset in the whole source, not in the mapped
               // buffer.
               return ImmutableTuple.of(eocd, readOffset + (long)eocdOffset);
            }
         }
      } else {
         throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
      }
   }

   public static int readUnsignedShort(ByteBuffer buffer) {
      return buffer.getShort() & '\uffff';
   }

   public static int readUnsignedShortAt(ByteBuffer buffer, int offset) {
      return buffer.getShort(offset) & 65535;
   }

   static long readUnsignedInt(ByteBuffer buffer) {
      return (long)buffer.getInt() & 4294967295L;
   }

   static long readUnsignedIntAt(ByteBuffer buffer, int offset) {
      return (long)buffer.getInt(offset) & 0xFFFFFFFFL;
   }

   public static long getCentralDirectoryOffset(ByteBuffer eocd) {
      checkLittleEndian(eocd);
      return readUnsignedIntAt(eocd, eocd.position() + 16);
   }

   public static long getCentralDirectorySize(ByteBuffer eocd) {
      checkLittleEndian(eocd);
      return readUnsignedIntAt(eocd, eocd.position() + 12);
   }

   public static int getTotalEntries(ByteBuffer eocd) {
      checkLittleEndian(eocd);
      return readUnsignedShortAt(eocd, eocd.position() + 10);
   }
}
