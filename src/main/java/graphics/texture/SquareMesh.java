/*
 * Holds a three-vertex mesh whose texture coordinates equal its positions, and draws it under a
 * temporary matrix on the render context's stack. The static block builds the layout shared by all
 * instances, the constructor fills the vertex data, uploadBuffer sends that data to the bound GL
 * buffer, and drawQuad prepares the texture, binds the mesh, pushes a matrix, draws and pops it
 * again.
 */
package graphics.texture;

import android.opengl.GLES20;
import android.opengl.Matrix;
import buffer.BufferObject;
import exceptions.MatrixStackException;
import gl.GLState;
import matrix.MatrixStack;
import render.RenderContext;
import vertex.RingBuffer;
import vertex.VertexAttributes;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class SquareMesh extends BufferObject {
    public static final VertexAttributes VERTEX_ATTRIBUTES;

    static {
        RingBuffer ringBuffer = new RingBuffer(2);
        ringBuffer.addAttribute(0, 2, 5126, false);
        ringBuffer.addAttribute(3, 2, 5126, false);
        VERTEX_ATTRIBUTES = ringBuffer.build();
    }

    public SquareMesh() {
        super(null, 12, 1, VERTEX_ATTRIBUTES);
        // Each vertex is four floats, two per attribute, so twelve floats hold three vertices:
        // (0,0), (1,0) and (0,1), each repeated as its own texture coordinate.
        FloatBuffer floatBuffer = this.buffer.asFloatBuffer();
        floatBuffer.put(0, 0.0f);
        floatBuffer.put(1, 0.0f);
        floatBuffer.put(2, 0.0f);
        floatBuffer.put(3, 0.0f);
        floatBuffer.put(4, 1.0f);
        floatBuffer.put(5, 0.0f);
        floatBuffer.put(6, 1.0f);
        floatBuffer.put(7, 0.0f);
        floatBuffer.put(8, 0.0f);
        floatBuffer.put(9, 1.0f);
        floatBuffer.put(10, 0.0f);
        floatBuffer.put(11, 1.0f);
    }

    @Override
    public final void uploadBuffer() {
        Buffer buffer = this.buffer;
        // The buffer's limit is passed as the data size, so only the part up to the limit is
        // uploaded.
        GLES20.glBufferData(34962, buffer.limit(), buffer, this.usage);
    }

    // Draws a scaled-down triangle with the given texture bound.
    public final void drawQuad(RenderContext renderContext, TextureAsset textureAsset) {
        textureAsset.prepare(renderContext);
        bind(renderContext, GLState.getInstance());
        MatrixStack matrixStack = renderContext.matrixStack;
        int previousTop = matrixStack.top;
        // A matrix takes 16 floats; the push throws MatrixStackException once the new top would
        // reach 512.
        int pushedTop = previousTop + 16;
        if (pushedTop < 512) {
            Object stackValues = matrixStack.values;
            System.arraycopy(stackValues, previousTop, (float[]) stackValues, pushedTop, 16);
            matrixStack.top += 16;
            int currentTop = matrixStack.top;
            float[] values = (float[]) matrixStack.values;
            // The copied matrix is replaced by identity, so the draw does not use whatever
            // transform was on top before.
            Matrix.setIdentityM(values, currentTop);
            renderContext.setScale(1.0E6f, 1.0E6f);
            // Scales x and y by 1e-4 and flattens z to zero before the three vertices are drawn.
            Matrix.scaleM((float[]) matrixStack.values, matrixStack.top, 1.0E-4f, 1.0E-4f, 0.0f);
            GLES20.glDrawArrays(4, 0, 3);
            int poppedTop = matrixStack.top - 16;
            // Since top moves in steps of 16, this only fails when the stack was already below its
            // first slot.
            if (poppedTop > -16) {
                matrixStack.top = poppedTop;
                GLState.getInstance().getClass();
                GLES20.glEnableVertexAttribArray(1);
                return;
            }
            throw new MatrixStackException();
        }
        throw new MatrixStackException();
    }
}
