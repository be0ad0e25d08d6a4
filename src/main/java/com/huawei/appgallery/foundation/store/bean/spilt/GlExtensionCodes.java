/*
 * Maps OpenGL ES extension names, as they appear in the driver's extension string, to short codes
 * so GlExtensionsCache can store a compact comma-joined list. The table is filled once in the
 * static initializer and only read afterwards. getExtensionCode returns the name itself when it
 * has no entry, so the output can mix codes and full names.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import java.util.HashMap;
import java.util.Map;

public class GlExtensionCodes {

    /**
     * HashMap lookup is exact and case-sensitive, so a key must be spelled as the driver reports
     * it, for example GL_EXT_sRGB with its mixed case.
     */
    private static final Map<String, String> EXTENSION_CODES = new HashMap<>();

    static {
        // Codes follow a fixed sequence: single characters 1 to 9, then A to Z, then a to z, 61
        // entries in all, before any two-character code is used.
        EXTENSION_CODES.put("GL_EXT_debug_marker", "1");
        EXTENSION_CODES.put("GL_ARM_rgba8", "2");
        EXTENSION_CODES.put("GL_ARM_mali_shader_binary", "3");
        EXTENSION_CODES.put("GL_OES_depth24", "4");
        EXTENSION_CODES.put("GL_OES_depth_texture", "5");
        EXTENSION_CODES.put("GL_OES_depth_texture_cube_map", "6");
        EXTENSION_CODES.put("GL_OES_packed_depth_stencil", "7");
        EXTENSION_CODES.put("GL_OES_rgb8_rgba8", "8");
        EXTENSION_CODES.put("GL_EXT_read_format_bgra", "9");
        // Codes are case-sensitive strings too: "A" here and "a" at GL_EXT_disjoint_timer_query
        // are different codes.
        EXTENSION_CODES.put("GL_OES_compressed_paletted_texture", "A");
        EXTENSION_CODES.put("GL_OES_compressed_ETC1_RGB8_texture", "B");
        EXTENSION_CODES.put("GL_OES_standard_derivatives", "C");
        EXTENSION_CODES.put("GL_OES_EGL_image", "D");
        EXTENSION_CODES.put("GL_OES_EGL_image_external", "E");
        EXTENSION_CODES.put("GL_OES_EGL_image_external_essl3", "F");
        EXTENSION_CODES.put("GL_OES_EGL_sync", "G");
        EXTENSION_CODES.put("GL_OES_texture_npot", "H");
        EXTENSION_CODES.put("GL_OES_vertex_half_float", "I");
        EXTENSION_CODES.put("GL_OES_required_internalformat", "J");
        EXTENSION_CODES.put("GL_OES_vertex_array_object", "K");
        EXTENSION_CODES.put("GL_OES_mapbuffer", "L");
        EXTENSION_CODES.put("GL_EXT_texture_format_BGRA8888", "M");
        EXTENSION_CODES.put("GL_EXT_texture_rg", "N");
        EXTENSION_CODES.put("GL_EXT_texture_type_2_10_10_10_REV", "O");
        EXTENSION_CODES.put("GL_OES_fbo_render_mipmap", "P");
        EXTENSION_CODES.put("GL_OES_element_index_uint", "Q");
        EXTENSION_CODES.put("GL_EXT_shadow_samplers", "R");
        // Each ASTC name from here on gets its own code; the same feature under another prefix is
        // a separate key.
        EXTENSION_CODES.put("GL_OES_texture_compression_astc", "S");
        EXTENSION_CODES.put("GL_KHR_texture_compression_astc_ldr", "T");
        EXTENSION_CODES.put("GL_KHR_texture_compression_astc_hdr", "U");
        EXTENSION_CODES.put("GL_KHR_texture_compression_astc_sliced_3d", "V");
        EXTENSION_CODES.put("GL_EXT_texture_compression_astc_decode_mode", "W");
        EXTENSION_CODES.put("GL_EXT_texture_compression_astc_decode_mode_rgb9e5", "X");
        EXTENSION_CODES.put("GL_KHR_debug", "Y");
        EXTENSION_CODES.put("GL_EXT_occlusion_query_boolean", "Z");
        // Lowercase single-character codes start here and run to z at GL_OES_draw_buffers_indexed.
        EXTENSION_CODES.put("GL_EXT_disjoint_timer_query", "a");
        EXTENSION_CODES.put("GL_EXT_blend_minmax", "b");
        EXTENSION_CODES.put("GL_EXT_discard_framebuffer", "c");
        EXTENSION_CODES.put("GL_OES_get_program_binary", "d");
        EXTENSION_CODES.put("GL_OES_texture_3D", "e");
        EXTENSION_CODES.put("GL_EXT_texture_storage", "f");
        EXTENSION_CODES.put("GL_EXT_multisampled_render_to_texture", "g");
        EXTENSION_CODES.put("GL_EXT_multisampled_render_to_texture2", "h");
        EXTENSION_CODES.put("GL_OES_surfaceless_context", "i");
        EXTENSION_CODES.put("GL_OES_texture_stencil8", "j");
        EXTENSION_CODES.put("GL_EXT_shader_pixel_local_storage", "k");
        EXTENSION_CODES.put("GL_ARM_shader_framebuffer_fetch", "l");
        EXTENSION_CODES.put("GL_ARM_shader_framebuffer_fetch_depth_stencil", "m");
        EXTENSION_CODES.put("GL_ARM_mali_program_binary", "n");
        // GL_EXT_sRGB is a prefix of the names below it, but whole-name lookup means each matches
        // only its exact string.
        EXTENSION_CODES.put("GL_EXT_sRGB", "o");
        EXTENSION_CODES.put("GL_EXT_sRGB_write_control", "p");
        EXTENSION_CODES.put("GL_EXT_texture_sRGB_decode", "q");
        EXTENSION_CODES.put("GL_EXT_texture_sRGB_R8", "r");
        EXTENSION_CODES.put("GL_EXT_texture_sRGB_RG8", "s");
        EXTENSION_CODES.put("GL_KHR_blend_equation_advanced", "t");
        EXTENSION_CODES.put("GL_KHR_blend_equation_advanced_coherent", "u");
        EXTENSION_CODES.put("GL_OES_texture_storage_multisample_2d_array", "v");
        EXTENSION_CODES.put("GL_OES_shader_image_atomic", "w");
        EXTENSION_CODES.put("GL_EXT_robustness", "x");
        EXTENSION_CODES.put("GL_EXT_draw_buffers_indexed", "y");
        EXTENSION_CODES.put("GL_OES_draw_buffers_indexed", "z");
        // With single characters used up, codes take two characters with prefix 0: 01 to 09, then
        // 0A to 0Z, then 0a to 0z. The EXT and OES spellings on this line and the next are
        // separate keys with separate codes.
        EXTENSION_CODES.put("GL_EXT_texture_border_clamp", "01");
        EXTENSION_CODES.put("GL_OES_texture_border_clamp", "02");
        EXTENSION_CODES.put("GL_EXT_texture_cube_map_array", "03");
        EXTENSION_CODES.put("GL_OES_texture_cube_map_array", "04");
        EXTENSION_CODES.put("GL_OES_sample_variables", "05");
        EXTENSION_CODES.put("GL_OES_sample_shading", "06");
        EXTENSION_CODES.put("GL_OES_shader_multisample_interpolation", "07");
        EXTENSION_CODES.put("GL_EXT_shader_io_blocks", "08");
        EXTENSION_CODES.put("GL_OES_shader_io_blocks", "09");
        // Uppercase second characters continue the 0-prefixed series after 09.
        EXTENSION_CODES.put("GL_EXT_tessellation_shader", "0A");
        EXTENSION_CODES.put("GL_OES_tessellation_shader", "0B");
        EXTENSION_CODES.put("GL_EXT_primitive_bounding_box", "0C");
        EXTENSION_CODES.put("GL_OES_primitive_bounding_box", "0D");
        EXTENSION_CODES.put("GL_EXT_geometry_shader", "0E");
        EXTENSION_CODES.put("GL_OES_geometry_shader", "0F");
        // This name is coded as one entry like any other; it is not expanded into further names.
        EXTENSION_CODES.put("GL_ANDROID_extension_pack_es31a", "0G");
        EXTENSION_CODES.put("GL_EXT_gpu_shader5", "0H");
        EXTENSION_CODES.put("GL_OES_gpu_shader5", "0I");
        EXTENSION_CODES.put("GL_EXT_texture_buffer", "0J");
        EXTENSION_CODES.put("GL_OES_texture_buffer", "0K");
        EXTENSION_CODES.put("GL_EXT_copy_image", "0L");
        EXTENSION_CODES.put("GL_OES_copy_image", "0M");
        EXTENSION_CODES.put("GL_EXT_shader_non_constant_global_initializers", "0N");
        EXTENSION_CODES.put("GL_EXT_color_buffer_half_float", "0O");
        EXTENSION_CODES.put("GL_EXT_color_buffer_float", "0P");
        EXTENSION_CODES.put("GL_EXT_YUV_target", "0Q");
        EXTENSION_CODES.put("GL_OVR_multiview", "0R");
        EXTENSION_CODES.put("GL_OVR_multiview2", "0S");
        EXTENSION_CODES.put("GL_OVR_multiview_multisampled_render_to_texture", "0T");
        EXTENSION_CODES.put("GL_KHR_robustness", "0U");
        EXTENSION_CODES.put("GL_KHR_robust_buffer_access_behavior", "0V");
        EXTENSION_CODES.put("GL_EXT_draw_elements_base_vertex", "0W");
        EXTENSION_CODES.put("GL_OES_draw_elements_base_vertex", "0X");
        EXTENSION_CODES.put("GL_EXT_protected_textures", "0Y");
        EXTENSION_CODES.put("GL_EXT_buffer_storage", "0Z");
        // Lowercase second characters continue the 0-prefixed series after 0Z.
        EXTENSION_CODES.put("GL_EXT_external_buffer", "0a");
        EXTENSION_CODES.put("GL_EXT_EGL_image_array", "0b");
        EXTENSION_CODES.put("GL_EXT_texture_filter_anisotropic", "0c");
        EXTENSION_CODES.put("GL_OES_texture_float_linear", "0d");
        EXTENSION_CODES.put("GL_OES_byte_coordinates", "0e");
        EXTENSION_CODES.put("GL_OES_fixed_point", "0f");
        EXTENSION_CODES.put("GL_OES_single_precision", "0g");
        EXTENSION_CODES.put("GL_OES_matrix_get", "0h");
        EXTENSION_CODES.put("GL_OES_point_size_array", "0i");
        EXTENSION_CODES.put("GL_OES_point_sprite", "0j");
        EXTENSION_CODES.put("GL_OES_read_format", "0k");
        EXTENSION_CODES.put("GL_OES_stencil8", "0l");
        EXTENSION_CODES.put("GL_OES_framebuffer_object", "0m");
        EXTENSION_CODES.put("GL_OES_matrix_palette", "0n");
        EXTENSION_CODES.put("GL_OES_extended_matrix_palette", "0o");
        EXTENSION_CODES.put("GL_OES_draw_texture", "0p");
        EXTENSION_CODES.put("GL_OES_blend_equation_separate", "0q");
        EXTENSION_CODES.put("GL_OES_blend_func_separate", "0r");
        EXTENSION_CODES.put("GL_OES_blend_subtract", "0s");
        EXTENSION_CODES.put("GL_OES_stencil_wrap", "0t");
        EXTENSION_CODES.put("GL_OES_texture_mirrored_repeat", "0u");
        EXTENSION_CODES.put("GL_OES_query_matrix", "0v");
        EXTENSION_CODES.put("GL_OES_texture_cube_map", "0w");
        EXTENSION_CODES.put("GL_AMD_compressed_3DC_texture", "0x");
        EXTENSION_CODES.put("GL_AMD_compressed_ATC_texture", "0y");
        EXTENSION_CODES.put("GL_EXT_texture_compression_latc", "0z");
        // After 0z the prefix moves to 1 and the series restarts at 1a, not 10; 1a to 1x are used
        // so far.
        EXTENSION_CODES.put("GL_EXT_texture_compression_dxt1", "1a");
        EXTENSION_CODES.put("GL_EXT_texture_compression_s3tc", "1b");
        EXTENSION_CODES.put("GL_IMG_texture_compression_pvrtc", "1c");
        EXTENSION_CODES.put("GL_AMD_performance_monitor", "1d");
        EXTENSION_CODES.put("GL_APPLE_texture_2D_limited_npot", "1e");
        EXTENSION_CODES.put("GL_ARB_vertex_buffer_object", "1f");
        EXTENSION_CODES.put("GL_OES_texture_env_crossbar", "1g");
        EXTENSION_CODES.put("GL_QCOM_alpha_test", "1h");
        EXTENSION_CODES.put("GL_QCOM_extended_get", "1i");
        EXTENSION_CODES.put("GL_QCOM_shader_framebuffer_fetch_noncoherent", "1j");
        EXTENSION_CODES.put("GL_QCOM_texture_foveated", "1k");
        EXTENSION_CODES.put("GL_QCOM_tiled_rendering", "1l");
        EXTENSION_CODES.put("GL_OES_texture_half_float", "1m");
        EXTENSION_CODES.put("GL_OES_texture_half_float_linear", "1n");
        EXTENSION_CODES.put("GL_OES_texture_float", "1o");
        EXTENSION_CODES.put("GL_NV_shader_noperspective_interpolation", "1p");
        EXTENSION_CODES.put("GL_KHR_no_error", "1q");
        EXTENSION_CODES.put("GL_EXT_texture_norm16", "1r");
        EXTENSION_CODES.put("GL_EXT_shader_framebuffer_fetch", "1s");
        EXTENSION_CODES.put("GL_EXT_memory_object", "1t");
        EXTENSION_CODES.put("GL_EXT_memory_object_fd", "1u");
        EXTENSION_CODES.put("GL_EXT_debug_label", "1v");
        EXTENSION_CODES.put("GL_EXT_clip_cull_distance", "1w");
        // A code added after this entry must differ from every code above, and changing an
        // existing code leaves strings already persisted by GlExtensionsCache in the old encoding.
        EXTENSION_CODES.put("GL_EXT_blit_framebuffer_params", "1x");
    }

    /**
     * containsKey guards get, so GL_OES_texture_3D gives "e" while an unlisted name comes back as
     * itself; a null argument is not a key and comes back as null.
     */
    public static String getExtensionCode(String extension) {
        return EXTENSION_CODES.containsKey(extension) ? EXTENSION_CODES.get(extension) : extension;
    }
}
