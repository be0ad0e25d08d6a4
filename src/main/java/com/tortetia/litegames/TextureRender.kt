/*
 * Draws the image stream of an Android SurfaceTexture as a full-viewport quad with OpenGL ES 2.0.
 * setupGraphics compiles and links a vertex shader and an external-texture fragment shader, and
 * looks up their attribute and uniform locations. It also creates the external texture exposed as
 * textureId. onDrawFrame then uploads the surface's transform matrix and draws a four-vertex
 * triangle strip from one interleaved buffer. Both methods need a current GL context on the
 * calling thread, and setupGraphics must run first because onDrawFrame uses the handles and
 * texture it sets.
 */
package com.tortetia.litegames

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.opengl.Matrix
import com.huawei.fastapp.utils.FastLogUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

public class TextureRender {
    /**
     * Holds -12345 until setupGraphics generates the texture; only this class can change it.
     */
    var textureId: Int = -12345
        private set
    private var program: Int = 0

    /**
     * Throws when glGetError reports any nonzero code; the message carries only op and not the
     * code, so op is what identifies the failing call.
     */
    public fun checkGlError(op: String) {
        val error: Int = GLES20.glGetError()
        if (error != 0) {
            throw RuntimeException(op + ": glError ")
        }
    }

    public fun onDrawFrame(st: SurfaceTexture) {
        checkGlError("onDrawFrame start")
        // Copies the texture-coordinate transform for the image the SurfaceTexture last latched
        // with updateTexImage; this method does not call updateTexImage itself.
        st.getTransformMatrix(stMatrix)
        // Clears to opaque green; 16640 is the color and depth buffer bits together.
        GLES20.glClearColor(0.0f, 1.0f, 0.0f, 1.0f)
        GLES20.glClear(16640)
        GLES20.glUseProgram(program)
        checkGlError("glUseProgram")
        // Binds textureId as an external OES texture on texture unit 0, the unit the sTexture
        // sampler uniform reads while left at its default value.
        GLES20.glActiveTexture(33984)
        GLES20.glBindTexture(36197, textureId)


        // Positions start at float 0 of each 5-float vertex; with a 20-byte stride GL steps over
        // the two UV floats between vertices.
        triangleVertices.position(0)
        GLES20.glVertexAttribPointer(
            positionHandle,
            TRIANGLE_VERTICES_DATA_POS_SIZE,
            GLES20.GL_FLOAT,
            false,
            TRIANGLE_VERTICES_DATA_STRIDE_BYTES,
            triangleVertices
        )
        checkGlError("glVertexAttribPointer maPosition")
        GLES20.glEnableVertexAttribArray(positionHandle)
        checkGlError("glEnableVertexAttribArray maPositionHandle")


        // Moving the buffer position to float 3 makes the same interleaved buffer supply the two
        // UV floats of each vertex.
        triangleVertices.position(3)
        GLES20.glVertexAttribPointer(
            textureCoordHandle,
            TRIANGLE_VERTICES_DATA_UV_SIZE,
            GLES20.GL_FLOAT,
            false,
            TRIANGLE_VERTICES_DATA_STRIDE_BYTES,
            triangleVertices
        )
        checkGlError("glVertexAttribPointer maTextureHandle")
        GLES20.glEnableVertexAttribArray(textureCoordHandle)
        checkGlError("glEnableVertexAttribArray maTextureHandle")


        // An identity MVP leaves the quad's -1..1 coordinates unchanged, so the quad covers the
        // whole viewport.
        Matrix.setIdentityM(mvpMatrix, 0)

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0)

        // Mode 5 is a triangle strip: the 4 vertices (bottom-left, bottom-right, top-left,
        // top-right) give the two triangles of the quad.
        GLES20.glDrawArrays(5, 0, 4)
        checkGlError("glDrawArrays")
        // Blocks until GL has finished the frame before returning.
        GLES20.glFinish()
    }


    /**
     * Must run once on the GL thread before onDrawFrame; it throws on the first failure to build
     * the program or to find an attribute or uniform.
     */
    public fun setupGraphics() {
        program = createProgram()
        if (program == 0) {
            throw RuntimeException("failed to create program")
        }


        // A location of -1 means the linked program has no active variable of that name, so
        // drawing could not feed it.
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
        checkGlError("gl get attribute location position")
        if (positionHandle == -1) {
            throw RuntimeException("Could not get attribute location for position")
        }

        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord")
        checkGlError("gl get attribute location texture coord")
        if (textureCoordHandle == -1) {
            throw RuntimeException("Could not get attribution location for texture coord")
        }

        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix")
        checkGlError("gl get uniform location uMVPMatrix")
        if (mvpMatrixHandle == -1) {
            throw RuntimeException("Could not get attribution location for uMVPMatrix")
        }

        stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix")
        checkGlError("gl get uniform location uSTMatrix")
        if (stMatrixHandle == -1) {

            throw RuntimeException("Could not get attribute location for uSTMatrix")
        }

        // Generates one texture name and binds it to the external OES target (36197), the target
        // the samplerExternalOES fragment shader reads.
        val textures: IntArray = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        GLES20.glBindTexture(36197, textureId)
        checkGlError("gl bind texture mTextureID")

        // Sets nearest filtering when minifying, linear filtering when magnifying, and
        // clamp-to-edge wrapping on both axes.
        GLES20.glTexParameterf(36197, 10241, 9728.0f)
        GLES20.glTexParameterf(36197, 10240, 9729.0f)
        GLES20.glTexParameteri(36197, 10242, 33071)
        GLES20.glTexParameteri(36197, 10243, 33071)
        checkGlError("glTexParameter")

    }

    /**
     * Returns the linked program id, or 0 if either shader fails to compile or linking fails; on
     * link failure it logs the info log and deletes the program.
     */
    private fun createProgram(): Int {
        // Vertex shader (type 35633): passes positions through uMVPMatrix and turns aTextureCoord
        // into a 2D coordinate with uSTMatrix.
        val loadShader: Int =
            loadShader("uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n", 35633)
        if (loadShader == 0) {
            return 0
        }

        // Fragment shader (type 35632): samples the external texture, which needs the
        // GL_OES_EGL_image_external extension.
        val loadShader2: Int =
            loadShader("#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n", 35632)
        if (loadShader2 == 0) {
            return 0
        }

        val glCreateProgram: Int = GLES20.glCreateProgram()
        checkGlError("gl create program")
        GLES20.glAttachShader(glCreateProgram, loadShader)
        checkGlError("gl attach shader")
        GLES20.glAttachShader(glCreateProgram, loadShader2)
        checkGlError("gl attach shader")
        GLES20.glLinkProgram(glCreateProgram)
        val linkStatus: IntArray = IntArray(1)
        GLES20.glGetProgramiv(glCreateProgram, 35714, linkStatus, 0)
        // Status 1 is GL_TRUE, meaning the link succeeded.
        if (linkStatus[0] == 1) {
            return glCreateProgram
        }
        FastLogUtils.e(TAG, "Could not link program: ")
        FastLogUtils.e(TAG, GLES20.glGetProgramInfoLog(glCreateProgram))
        GLES20.glDeleteProgram(glCreateProgram)
        return 0
    }

    /**
     * Compiles shaderCode as the given type and returns its id; when compilation fails it logs the
     * info log, deletes the shader and returns 0.
     */
    private fun loadShader(shaderCode: String, shaderType: Int): Int {
        var shader = GLES20.glCreateShader(shaderType)
        checkGlError("gl create shader type=$shaderType")
        GLES20.glShaderSource(shader, shaderCode)
        GLES20.glCompileShader(shader)

        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
        if (compiled[0] == 0) {
            FastLogUtils.e(TAG, "Could not compile shader $shaderType:")
            FastLogUtils.e(TAG, " " + GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            shader = 0
        }

        return shader
    }

    /**
     * Interleaved quad data: 4 vertices of 5 floats each, laid out as x, y, z, then u, v.
     */
    private val triangleVertices: FloatBuffer
    private val mvpMatrix: FloatArray = FloatArray(16)
    private var positionHandle: Int = 0
    private var mvpMatrixHandle: Int = 0
    /**
     * Stays identity until the first onDrawFrame replaces it with the SurfaceTexture transform.
     */
    private val stMatrix: FloatArray = FloatArray(16)
    private var stMatrixHandle: Int = 0
    private var textureCoordHandle: Int = 0

    init {
        val order: FloatBuffer =
            ByteBuffer.allocateDirect(20 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        this.triangleVertices = order
        // UV (0,0) sits at the bottom-left vertex and (1,1) at the top-right; rewinding to 0 after
        // put makes reads start at the first float.
        order.put(
            floatArrayOf(
                -1.0f,
                -1.0f,
                0.0f,
                0.0f,
                0.0f,
                1.0f,
                -1.0f,
                0.0f,
                1.0f,
                0.0f,
                -1.0f,
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                1.0f,
                1.0f,
                0.0f,
                1.0f,
                1.0f
            )
        ).position(0)
        Matrix.setIdentityM(this.stMatrix, 0)
    }

    companion object {
        private val TAG: String = "TextureRender"
        private val TRIANGLE_VERTICES_DATA_POS_SIZE: Int = 3
        /**
         * 5 floats per vertex × 4 bytes gives 20 bytes between consecutive vertices.
         */
        private val TRIANGLE_VERTICES_DATA_STRIDE_BYTES: Int = 20
        private val TRIANGLE_VERTICES_DATA_UV_SIZE: Int = 2

    }
}
