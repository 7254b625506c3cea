/*
 * Collects a question, an answer and a tip from three text fields and hands them back to the
 * calling screen as a result. The three fields are checked in order: question, then answer, then
 * tip. Only the first empty one is reported, as a toast. When all three are filled, the values go
 * into the result intent and the screen closes, so the caller must start it for a result to
 * receive them.
 */
package com.selrato.yichat.acitivity.main.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;

public class AQActivity extends BaseActivity {

    /**
     * Bound once in onCreate and read only inside the OK button's click handler.
     */
    private EditText etAnswer;
    private EditText etQuestion;
    private EditText etTip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aq);
        setTitle("设置广告问答");
        etAnswer=findViewById(R.id.et_answer);
        etQuestion=findViewById(R.id.et_question);
        etTip=findViewById(R.id.et_tip);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty for the checks below.
                String answer=etAnswer.getText().toString().trim();
                String question=etQuestion.getText().toString().trim();
                String tip=etTip.getText().toString().trim();
                // The else-if chain means that if question and answer are both blank, only the
                // question prompt appears.
                if(TextUtils.isEmpty(question)){
                    Toast.makeText(getApplicationContext(),"请输入问题",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(answer)){
                    Toast.makeText(getApplicationContext(),"请输入答案",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(tip)){
                    Toast.makeText(getApplicationContext(),"请输入提示",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    // The caller reads the three values back from the result data under these
                    // exact keys: "answer", "question" and "tip".
                    bundle.putString("answer",answer);
                    bundle.putString("question",question);
                    bundle.putString("tip",tip);
                    intent.putExtras(bundle);
                    // RESULT_OK is set only on this path; leaving by the back button keeps
                    // Android's default RESULT_CANCELED with no data.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }
}
