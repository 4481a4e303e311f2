package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.FAQModel

/**
 * FAQ list where tapping a row's arrow or its question shows or hides that row's answer.
 */
class FAQAdapter(var list:Array<FAQModel>, var context:Context):RecyclerView.Adapter<FAQAdapter.holder>() {

    /**
     * A single flag for the whole adapter, flipped by every row's click handlers. Whether a tap
     * opens or closes a row follows that row's own answer.
     */
    var isClick=false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): holder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_faq,null)
        return holder(view)
    }

    override fun onBindViewHolder(holder: holder, p: Int) {
        val model:FAQModel= list[p]

        // A null field shows empty, so a reused row keeps no text of the item it showed before.
        holder.tvQus.setText(model.ques)
        holder.tvAns.setText(model.ans)
        // Each bind starts the row closed, so a reused row shows no answer opened on another item.
        holder.tvAns.visibility=View.GONE
        holder.ivDownArrow.setImageResource(R.mipmap.down_arrow)

        if (model.count!=null){
            // The count is followed by " )", so 3 is shown as "3 )".
            holder.tvCount.setText(model.count.toString()+" )")
        }

        // The arrow and the question share the same toggle. When the answer is GONE the arrow
        // points down, and when it is VISIBLE it points up.
        holder.ivDownArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                  if (holder.tvAns.visibility==View.VISIBLE){
                      isClick=false
                      holder.tvAns.visibility=View.GONE
                      holder.ivDownArrow.setImageResource(R.mipmap.down_arrow)
                  }else{
                      holder.tvAns.visibility=View.VISIBLE
                      isClick=true
                      holder.ivDownArrow.setImageResource(R.mipmap.up_arrow)
                  }
            }
        })

        holder.tvQus.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (holder.tvAns.visibility==View.VISIBLE){
                    isClick=false
                    holder.tvAns.visibility=View.GONE
                    holder.ivDownArrow.setImageResource(R.mipmap.down_arrow)
                }else{
                    holder.tvAns.visibility=View.VISIBLE
                    isClick=true
                    holder.ivDownArrow.setImageResource(R.mipmap.up_arrow)
                }
            }
        })

    }

    override fun getItemCount(): Int {
        return list.size
    }

   /**
    * The views are looked up once per holder, so binding does not search the item tree again.
    */
   inner class holder(itemView: View):RecyclerView.ViewHolder(itemView) {
       var tvAns:TextView
       var tvQus:TextView
       var tvCount:TextView
       var ivDownArrow:ImageView

       init {
           tvAns=itemView.findViewById(R.id.tvAns)
           tvQus=itemView.findViewById(R.id.tvQus)
           tvCount=itemView.findViewById(R.id.tvCount)
           ivDownArrow=itemView.findViewById(R.id.ivDownArrow)
       }
   }
}
